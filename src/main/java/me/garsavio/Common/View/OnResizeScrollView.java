package me.garsavio.Common.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports when it gets shorter, as when the soft keyboard opens over it.
 */
public class OnResizeScrollView extends ScrollView {

    public interface HeightChangeListener {
        void onHeightShrink();
    }

    private HeightChangeListener mListener;

    public OnResizeScrollView(Context context) {
        super(context);
    }

    public OnResizeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnResizeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSizeChangedListener(HeightChangeListener listener) {
        // There is a single listener. A new one replaces the old, and null stops the reports.
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh 0 is the first layout. Any shrink is reported, whatever its cause, and growth is
        // ignored.
        if (mListener != null && oldh != 0 && h < oldh) {
            mListener.onHeightShrink();
        }
    }
}

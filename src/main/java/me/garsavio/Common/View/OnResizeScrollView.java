package me.garsavio.Common.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener when it gets lower, as when the soft keyboard opens.
 */
public class OnResizeScrollView extends ScrollView {
    private HeightChangeListener mListener;

    public interface HeightChangeListener {
        void onHeightShrink();
    }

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
        this.mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null && oldh > 0 && h < oldh) {
            mListener.onHeightShrink();
        }
    }
}

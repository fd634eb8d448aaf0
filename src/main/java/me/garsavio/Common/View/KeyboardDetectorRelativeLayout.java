package me.garsavio.Common.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Root layout that tells its listeners when the soft keyboard opens or closes, judged from the
 * change of its own height while the window resizes for the keyboard.
 */
public class KeyboardDetectorRelativeLayout extends RelativeLayout {

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    /**
     * Kept in insertion order. A listener added twice is notified twice.
     */
    private final ArrayList<KeyboardListener> mListeners = new ArrayList<KeyboardListener>();

    public KeyboardDetectorRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addKeyboardStateChangedListener(KeyboardListener listener) {
        mListeners.add(listener);
    }

    public void removeKeyboardStateChangedListener(KeyboardListener listener) {
        mListeners.remove(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and width changes are not keyboard changes.
        if (oldh == 0 || w != oldw || h == oldh) {
            return;
        }
        // A copy is iterated so a listener may remove itself during its callback without a
        // ConcurrentModificationException.
        for (KeyboardListener listener : new ArrayList<KeyboardListener>(mListeners)) {
            // Shrinking height is read as the keyboard shown and growth as hidden. Any other
            // height change of the same width is reported the same way.
            if (h < oldh) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}

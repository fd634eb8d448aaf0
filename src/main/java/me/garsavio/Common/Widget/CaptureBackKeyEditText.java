/*
 * EditText that passes each key event to an optional listener before the input method handles it,
 * so a back press that would close the soft keyboard can still be observed.
 */
package me.garsavio.Common.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class CaptureBackKeyEditText extends EditText {
    private View.OnKeyListener onKeyListener;

    public CaptureBackKeyEditText(Context context) {
        super(context);
    }

    public CaptureBackKeyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CaptureBackKeyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View.OnKeyListener getOnKeyListener() {
        return onKeyListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener's return value is ignored, so it can observe but not consume the key; the
        // default pre-IME handling always follows.
        if (onKeyListener != null) {
            onKeyListener.onKey(this, keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnPreKeyListener(View.OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }
}

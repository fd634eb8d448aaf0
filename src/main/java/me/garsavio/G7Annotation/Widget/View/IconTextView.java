/*
 * Shows a drawable icon in front of a TextView's text. While an icon resource is set, each text
 * change is rewritten as the three-character prefix EMPTY_SEP plus the text, and an ImageSpan
 * replaces the prefix's first character. The icon comes from a styled attribute read in the
 * constructors, or from setIconResId, which takes effect on the next text change.
 */
package me.garsavio.G7Annotation.Widget.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import me.garsavio.resources.ResourceIds;

public class IconTextView  extends TextView {
    private static final String EMPTY_SEP = "\0  ";

    private int mIconRes;

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.StyleIds.IconTextView);
        mIconRes = array.getResourceId(ResourceIds.StyleIds.IconTextView_iconRes, 0);
        array.recycle();

        // The super constructor set the XML text before mIconRes was read, so the text is set
        // again to run onTextChanged with the icon known.
        setText(getText());
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.StyleIds.IconTextView);
        mIconRes = array.getResourceId(ResourceIds.StyleIds.IconTextView_iconRes, 0);
        array.recycle();

        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text == null) {
            text = "";
        }

        // The setText below runs onTextChanged again. The new text starts with the marker and has
        // at least three characters, so that second pass adds nothing. Text shorter than three
        // characters is prefixed even if it starts with the marker.
        if (mIconRes != 0 && (text.length() < 3 || text.charAt(0) != EMPTY_SEP.charAt(0))) {
            Spannable s = new SpannableString(EMPTY_SEP + text);
            s.setSpan(new ImageSpan(getContext(), mIconRes), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(s);
        }
    }

    public void setIconResId(int iconId) {
        mIconRes = iconId;
    }
}

/*
 * Enables the related view only while the watched text has at least one non-whitespace character,
 * checking after every edit; the other two watcher callbacks do nothing.
 */
package me.garsavio.Common.Widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 如果文本框非空则激活相关的控件
 */
public final class RequiredTextWatcher implements TextWatcher
{
    private View mRelatedView;

    public RequiredTextWatcher(View relatedView)
    {
        mRelatedView = relatedView;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Trimming makes whitespace-only text count as empty, e.g. "  " disables the view and " a"
        // enables it.
        mRelatedView.setEnabled(text.trim().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

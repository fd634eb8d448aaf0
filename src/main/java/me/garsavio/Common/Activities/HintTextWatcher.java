/*
 * Text watcher that calls TextInputActivity.HintShow after every edit, so the hint follows the
 * current text. Only afterTextChanged acts; the other two callbacks are empty.
 */
package me.garsavio.Common.Activities;

import android.text.Editable;
import android.text.TextWatcher;

final class HintTextWatcher implements TextWatcher {

    final TextInputActivity activity;

    HintTextWatcher(TextInputActivity textInputActivity) {
        this.activity = textInputActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.activity.HintShow();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}

/*
 * Validates the name typed in SetNameDialogFragment when save is clicked. An empty name, or any
 * character that StringUtils classes as neither Chinese, English nor a digit, shows a toast and
 * keeps the dialog open. Otherwise the weighted length is checked, and only then does the dialog
 * close and pass the text to onSubmit.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.view.View;
import android.widget.Toast;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Utility.StringUtils;

final class SetNameClickListener implements View.OnClickListener {
    final SetNameDialogFragment fragment;

    SetNameClickListener(SetNameDialogFragment setNameDialogFragment) {
        this.fragment = setNameDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        String name = this.fragment.editText.getText().toString();
        if (name.isEmpty()) {
            Toast.makeText(this.fragment.getActivity(), AppResources.StringRes.dialog_set_name_empty, 0).show();
            return;
        }
        // Chinese characters count as two toward the length limit.
        int length = 0;
        for (char c : name.toCharArray()) {
            if (StringUtils.isCNChar(c) || StringUtils.isENChar(c) || StringUtils.isNumChar(c)) {
                length = StringUtils.isCNChar(c) ? length + 2 : length + 1;
                continue;
            }
            Toast.makeText(this.fragment.getActivity(), AppResources.StringRes.dialog_set_name_char_type_error, 0).show();
            return;
        }
        // Four Chinese characters and four letters weigh 4×2+4 = 12 and pass; one more letter
        // makes 13 and is rejected.
        if (length > 12) {
            Toast.makeText(this.fragment.getActivity(), AppResources.StringRes.dialog_set_name_too_long, 0).show();
            return;
        }
        this.fragment.dismiss();
        this.fragment.onSubmit(this.fragment.editText.getText().toString());
    }
}

/*
 * Keeps the unset-name hint on MyTaskActivity's nameView only while the watched text is empty.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import me.garsavio.GarsavioDoctor.AppResources;

final class NameHintWatcher implements TextWatcher {
    final MyTaskActivity activity;

    NameHintWatcher(MyTaskActivity paramMyTaskActivity) {
        this.activity = paramMyTaskActivity;
    }

    public final void afterTextChanged(Editable paramEditable) {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    /**
     * Only this callback acts. Example: typing a first letter sets the hint to "", and deleting
     * back to nothing restores mytask_name_unset. TextUtils.isEmpty treats the empty string as
     * empty.
     */
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        if (TextUtils.isEmpty(paramCharSequence.toString())) {
            this.activity.nameView.setHint(AppResources.StringRes.mytask_name_unset);
        } else {
            this.activity.nameView.setHint("");
        }
    }
}

/*
 * Responds to the forgot-PIN control on the PIN screen by showing an alert with a single negative
 * button. That button hands control to the login redirect listener.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.app.AlertDialog;
import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;

final class ForgetPinClickListener implements View.OnClickListener {
    final CheckPinActivity activity;

    ForgetPinClickListener(CheckPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        (new AlertDialog.Builder(this.activity)).setTitle(StringRes.forget_pin_code_title).setMessage(StringRes.forget_pin_code_msg).setNegativeButton(StringRes.ok, new LoginRedirectListener(this)).show();
    }
}

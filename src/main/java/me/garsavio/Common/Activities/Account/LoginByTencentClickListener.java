/*
 * Forwards a click on GarsavioLoginActivity40 to gotoLoginByTencent, keeping only the activity
 * reference.
 */
package me.garsavio.Common.Activities.Account;

import android.view.View;

final class LoginByTencentClickListener implements View.OnClickListener {
    final GarsavioLoginActivity40 activity;

    LoginByTencentClickListener(GarsavioLoginActivity40 garsavioLoginActivity40) {
        this.activity = garsavioLoginActivity40;
    }

    @Override
    public final void onClick(View view) {
        this.activity.gotoLoginByTencent();
    }
}

/*
 * Forwards a click on GarsavioLoginActivity40 to gotoLoginBySina, keeping only the activity
 * reference.
 */
package me.garsavio.Common.Activities.Account;

import android.view.View;

final class LoginBySinaClickListener implements View.OnClickListener {
    final GarsavioLoginActivity40 activity;

    LoginBySinaClickListener(GarsavioLoginActivity40 garsavioLoginActivity40) {
        this.activity = garsavioLoginActivity40;
    }

    @Override
    public final void onClick(View view) {
        this.activity.gotoLoginBySina();
    }
}

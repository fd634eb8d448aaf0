/*
 * The only state is the reference to one GarsavioLoginActivity40, so the same instance can be
 * attached to several views.
 */
package me.garsavio.Common.Activities.Account;

import android.view.View;

/**
 * Forwards the click to Garsavio account login.
 */
final class LoginByGarsavioClickListener implements View.OnClickListener {
    final GarsavioLoginActivity40 activity;

    LoginByGarsavioClickListener(GarsavioLoginActivity40 garsavioLoginActivity40) {
        this.activity = garsavioLoginActivity40;
    }

    @Override
    public final void onClick(View view) {
        this.activity.gotoLoginByGarsavio();
    }
}

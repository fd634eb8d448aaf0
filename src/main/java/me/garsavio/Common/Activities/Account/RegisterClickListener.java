/*
 * On click, finishes GarsavioLoginActivity40 and then calls gotoRegister; finish does not end the
 * method, so the registration screen is still opened.
 */
package me.garsavio.Common.Activities.Account;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
    final GarsavioLoginActivity40 activity;

    RegisterClickListener(GarsavioLoginActivity40 garsavioLoginActivity40) {
        this.activity = garsavioLoginActivity40;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
        this.activity.gotoRegister();
    }
}

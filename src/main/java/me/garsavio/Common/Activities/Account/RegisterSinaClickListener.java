/*
 * Forwards a click on RegisterActivity40 to gotoLoginBySina, keeping only the activity reference.
 */
package me.garsavio.Common.Activities.Account;

import android.view.View;

final class RegisterSinaClickListener implements View.OnClickListener {
    final RegisterActivity40 activity;

    RegisterSinaClickListener(RegisterActivity40 registerActivity40) {
        this.activity = registerActivity40;
    }

    @Override
    public final void onClick(View view) {
        this.activity.gotoLoginBySina();
    }
}

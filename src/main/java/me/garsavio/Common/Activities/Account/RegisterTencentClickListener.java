/*
 * Forwards a click on RegisterActivity40 to gotoLoginByTencent, keeping only the activity
 * reference.
 */
package me.garsavio.Common.Activities.Account;

import android.view.View;

final class RegisterTencentClickListener implements View.OnClickListener {
    final RegisterActivity40 activity;

    RegisterTencentClickListener(RegisterActivity40 registerActivity40) {
        this.activity = registerActivity40;
    }

    @Override
    public final void onClick(View view) {
        this.activity.gotoLoginByTencent();
    }
}

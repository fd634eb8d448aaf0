/*
 * Forwards a click on RegisterSelectionActivity to gotoLoginByTencent, keeping only the activity
 * reference.
 */
package me.garsavio.Common.Activities.Account;

import android.view.View;

final class SelectionTencentClickListener implements View.OnClickListener {
    final RegisterSelectionActivity activity;

    SelectionTencentClickListener(RegisterSelectionActivity registerSelectionActivity) {
        this.activity = registerSelectionActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.gotoLoginByTencent();
    }
}

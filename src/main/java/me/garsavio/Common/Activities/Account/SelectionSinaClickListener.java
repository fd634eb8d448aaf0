/*
 * Forwards a click on RegisterSelectionActivity to gotoLoginBySina, keeping only the activity
 * reference.
 */
package me.garsavio.Common.Activities.Account;

import android.view.View;

final class SelectionSinaClickListener implements View.OnClickListener {
    final RegisterSelectionActivity activity;

    SelectionSinaClickListener(RegisterSelectionActivity registerSelectionActivity) {
        this.activity = registerSelectionActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.gotoLoginBySina();
    }
}

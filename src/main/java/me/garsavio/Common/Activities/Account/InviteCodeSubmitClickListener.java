/*
 * Forwards a click to InputInviteCodeActivity.submitCode; the listener keeps no state beyond the
 * activity reference.
 */
package me.garsavio.Common.Activities.Account;

import android.view.View;

final class InviteCodeSubmitClickListener implements View.OnClickListener {
    final InputInviteCodeActivity activity;

    InviteCodeSubmitClickListener(InputInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.submitCode();
    }
}

/*
 * Finishes InputInviteCodeActivity when clicked, leaving the screen without sending any code.
 */
package me.garsavio.Common.Activities.Account;

import android.view.View;

final class InviteCodeCancelClickListener implements View.OnClickListener {
    final InputInviteCodeActivity activity;

    InviteCodeCancelClickListener(InputInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}

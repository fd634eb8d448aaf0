/*
 * Handles the reply to an invite-code submission from InputInviteCodeActivity. Both paths first
 * close the activity's dialog with id 298. On failure, a short network-error toast appears and the
 * screen stays open; on success, the activity finishes.
 */
package me.garsavio.Common.Activities.Account;

import android.widget.Toast;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;

final class InviteCodeCallback implements HttpOperation.OperationCallback {
    final InputInviteCodeActivity activity;

    InviteCodeCallback(InputInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        try {
            // Activity.dismissDialog throws IllegalArgumentException if no dialog with that id was
            // shown, so the call is wrapped and any exception is ignored.
            this.activity.dismissDialog(298);
        } catch (Exception unused) {
        }
        Toast.makeText(this.activity, AppResources.StringRes.default_network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        try {
            this.activity.dismissDialog(298);
        } catch (Exception unused) {
        }
        this.activity.finish();
    }
}

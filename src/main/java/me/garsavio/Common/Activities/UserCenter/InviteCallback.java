/*
 * Handles the invitation request for the invite screen. A non-null invitation is saved in the
 * quick-pass store, the screen's views are set, and then the progress dialog is closed. A failure
 * or a null result closes the progress dialog, shows a toast and finishes the screen.
 */
package me.garsavio.Common.Activities.UserCenter;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.cache.QuickPassStore;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.InvitationRequest;

final class InviteCallback implements HttpOperation.OperationCallback {
    final InviteActivity activity;
    final ProgressDialogFragment progressDialog;

    InviteCallback(InviteActivity activity, ProgressDialogFragment progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        // Any exception from dismissing is swallowed, so the toast and finish below still run.
        try {
            this.progressDialog.dismiss();
        } catch (Exception ignored) {
        }

        if(exception == null) {
            this.activity.showToast(StringRes.default_network_error);
        } else {
            this.activity.showToast(exception.toString());
        }

        this.activity.finish();
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        InvitationRequest.Invitation data = (InvitationRequest.Invitation)result.getData();
        if(data == null) {
            this.operationExecutedFailed(operation, null);
        } else {
            // The invitation is stored before the views are set, and the dialog is dismissed only
            // after both steps.
            QuickPassStore.setQuickPass(data);
            this.activity.setViews();

            try {
                this.progressDialog.dismiss();
            } catch (Exception ignored) {
            }

        }
    }
}

/*
 * Reports the result of a pedia favor request. A failure shows a toast, and a success refreshes
 * the activity's favor button.
 */
package me.garsavio.Common.Activities.Knowledge;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.net.HttpOperation;

final class PediaOperationCallback implements HttpOperation.OperationCallback {

    final KnowledgePediaWapActivity activity;

    PediaOperationCallback(KnowledgePediaWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception error) {
        // A null error falls back to the generic load_failed text; otherwise the exception's
        // toString is shown as the toast text.
        if (error == null) {
            activity.showToast(StringRes.load_failed);
        } else {
            activity.showToast(error.toString());
        }
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation,
                                               HttpOperation.OperationResult result) {
        this.activity.updateFavorButton();
    }
}

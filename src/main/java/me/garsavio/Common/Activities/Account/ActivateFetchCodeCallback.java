/*
 * Shows the outcome of an activation-code request as a toast on ActivateActivity40. When the
 * activity's mType is 1, the reply must carry an ActivateResult, and its server message is
 * preferred over the local success or failure string. For any other mType, the success toast is
 * shown without reading the reply. A failed request always shows the network error string.
 */
package me.garsavio.Common.Activities.Account;

import android.text.TextUtils;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;

final class ActivateFetchCodeCallback implements HttpOperation.OperationCallback {
    final ActivateActivity40 activity;

    ActivateFetchCodeCallback(ActivateActivity40 activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        this.activity.showToast(AppResources.StringRes.network_error);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        String message;
        if (this.activity.mType == 1) {
            if (result == null || result.getData() == null) {
                // A missing reply body is treated like a network failure, so the user sees the
                // same network error toast.
                operationExecutedFailed(operation, null);
                return;
            }
            ActivateActivity40.ActivateResult activityResult = (ActivateActivity40.ActivateResult) result.getData();
            if (!TextUtils.isEmpty(activityResult.mMsg)) {
                message = activityResult.mMsg;
            } else {
                // For example, an empty mMsg with mSucc true gives the fetch-succeeded string, and
                // with mSucc false it gives the fetch-failed string.
                message = this.activity.getString(activityResult.mSucc ? AppResources.StringRes.bindphone_fetch_activate_code_succ : AppResources.StringRes.bindphone_fetch_activate_code_failed);
            }
            this.activity.showToast(message);
        } else {
            this.activity.showToast(AppResources.StringRes.bindphone_fetch_activate_code_succ);
        }
    }
}

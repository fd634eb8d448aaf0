/*
 * Handles the reply to a phone-binding code request from BindPhoneActivity. The submit button is
 * re-enabled on every path and the "loading" dialog is dismissed. The toast prefers the server's
 * mMsg over the local success or failure string. Only when the server reports success is
 * ActivateActivity40 opened, with the phone under "z1" and 1 under "z4".
 */
package me.garsavio.Common.Activities.Account;

import android.text.TextUtils;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class BindPhoneFetchCodeCallback implements HttpOperation.OperationCallback {
    final BindPhoneActivity activity;
    /**
     * The phone number the code was requested for, passed on to ActivateActivity40.
     */
    final String phone;

    BindPhoneFetchCodeCallback(BindPhoneActivity bindPhoneActivity, String phone) {
        this.activity = bindPhoneActivity;
        this.phone = phone;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        this.activity.mSubmit.setEnabled(true);
        this.activity.dismissDialog("loading");
        this.activity.showToast(AppResources.StringRes.network_error);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        String message;
        this.activity.mSubmit.setEnabled(true);
        if (result == null || result.getData() == null) {
            // A missing body is reported through the failure path, which dismisses the dialog and
            // shows the network error toast.
            operationExecutedFailed(operation, null);
            return;
        }
        this.activity.dismissDialog("loading");
        BindPhoneActivity.BindPhoneResult data = (BindPhoneActivity.BindPhoneResult) result.getData();
        if (!TextUtils.isEmpty(data.mMsg)) {
            message = data.mMsg;
        } else {
            message = this.activity.getString(data.mSucc ? AppResources.StringRes.bindphone_fetch_activate_code_succ : AppResources.StringRes.bindphone_fetch_activate_code_failed);
        }
        this.activity.showToast(message);
        if (data.mSucc) {
            // On failure, the user stays on this screen with the button enabled and can request
            // the code again.
            ActivityNavigator.or(this.activity, 68, ActivateActivity40.class, "z1", this.phone, "z4", 1);
        }
    }
}

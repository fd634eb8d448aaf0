/*
 * Handles the phone-card payment submission for one order. A successful submission starts the
 * payment-result check for the stored order id. An unsuccessful one shows a recharge-failed alert,
 * which carries the server message only when that message is non-empty. Failures show a toast in
 * place of the base class handling, which is never called.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.Context;
import android.text.TextUtils;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.Common.request.PhoneCardPayRequest;

final class RechargeCheckCallback extends ToastErrorCallback {
    final RechargePhonePayActivity activity;
    final String orderId;

    RechargeCheckCallback(RechargePhonePayActivity activity, Context context, String orderId) {
        super(context);
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        // A null exception gives a fixed recharge-failed toast text. Otherwise the exception's
        // toString is shown.
        if(exception == null) {
            this.activity.showToast("充值失败");
        } else {
            this.activity.showToast(exception.toString());
        }

    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        PhoneCardPayRequest.PhoneCardPayResult data = (PhoneCardPayRequest.PhoneCardPayResult)result.getData();
        // TextUtils.isEmpty treats both a null and an empty message as missing, and either case
        // gives a title-only alert.
        if(data.success) {
            this.activity.checkPayResult(this.orderId);
        } else if(TextUtils.isEmpty(data.errorMsg)) {
            (new AlertDialogFragment()).setTitle(this.activity.getString(StringRes.recharge_failed)).show(this.activity.getSupportFragmentManager(), "");
        } else {
            (new AlertDialogFragment()).setTitle(this.activity.getString(StringRes.recharge_failed)).setMessage(data.errorMsg).show(this.activity.getSupportFragmentManager(), "");
        }

    }
}

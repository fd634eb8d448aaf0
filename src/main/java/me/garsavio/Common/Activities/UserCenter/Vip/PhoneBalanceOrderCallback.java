/*
 * Handles the reply to the order request made before paying by phone balance on VipIntroActivity.
 * Both paths remove the progress dialog tagged "l". A failure also keeps the base toast and logs
 * the exception. A success stores the order id and the amount due on the activity, then starts the
 * phone-balance payment step.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.content.Context;

import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.model.PaymentOrder;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.net.ToastErrorCallback;

/**
 * VipIntroActivity中通过话费支付的订单回调.
 */
final class PhoneBalanceOrderCallback extends ToastErrorCallback {
    final VipIntroActivity activity;

    PhoneBalanceOrderCallback(VipIntroActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception e) {
        super.operationExecutedFailed(op, e);
        LogUtil.debug(e);
        activity.dismissDialog("l");
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, OperationResult result) {
        activity.dismissDialog("l");
        // Both fields are set before payByPhoneBalance runs, because PhoneBalancePayListener later
        // passes mPrice and mOrderId to the payment request.
        activity.mOrderId = ((PaymentOrder) result.getData()).orderId;
        activity.mPrice = ((PaymentOrder) result.getData()).needPay;
        activity.payByPhoneBalance();
    }
}

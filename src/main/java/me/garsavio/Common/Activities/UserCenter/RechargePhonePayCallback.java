/*
 * Handles creation of a phone-pay recharge order. A non-null order result is saved on the
 * activity, and payment starts for that order id. A null result goes through the inherited failure
 * handling with a null exception.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.Common.request.BalanceAddOrderRequest;

final class RechargePhonePayCallback extends ToastErrorCallback {
    final RechargePhonePayActivity activity;

    RechargePhonePayCallback(RechargePhonePayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        if(result.getData() != null) {
            BalanceAddOrderRequest.BalanceOrderResult data = (BalanceAddOrderRequest.BalanceOrderResult)result.getData();
            this.activity.mOrderId = data.orderId;
            // Paying with the field that was just set keeps the stored id and the paid id the
            // same.
            this.activity.pay(this.activity.mOrderId);
        } else {
            this.operationExecutedFailed(operation, null);
        }

    }
}

/*
 * Handles the result of creating a recharge order. On success it records the new order id on the
 * activity and starts payment for that order, using the pay type fixed when the callback was
 * built. On failure it only shows a toast.
 */
package me.garsavio.Common.Activities.UserCenter;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.BalanceAddOrderRequest;

final class CreateOrderCallback implements HttpOperation.OperationCallback {
    final RechargeInputAmountActivity activity;
    final int payType;

    CreateOrderCallback(RechargeInputAmountActivity activity, int payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        this.activity.showToast(StringRes.create_order_failed);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        BalanceAddOrderRequest.BalanceOrderResult data = (BalanceAddOrderRequest.BalanceOrderResult)result.getData();
        // The id is kept on the activity as well as passed to pay.
        this.activity.mOrderId = data.orderId;
        this.activity.pay(data.orderId, this.payType);
    }
}

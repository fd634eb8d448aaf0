/*
 * Handles the reply to the VIP order-create request sent by VipPaymentListener. Both outcomes
 * close the loading dialog tagged "l" that was opened before sending. A created order is stored on
 * the fragment, where the next prerequisite check can reuse it. Orders already covered by the
 * balance are reported as paid at once, and all others start the external payment.
 */
package me.garsavio.Common.Fragment.UserCenter;

import android.content.Context;

import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.model.PaymentOrder;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;

final class VipOrderCreateListener extends ToastErrorCallback {
    final VipPaymentListener listener;

    VipOrderCreateListener(VipPaymentListener paramVipPaymentListener, Context paramContext) {
        super(paramContext);
        this.listener = paramVipPaymentListener;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation paramHttpOperation, Exception paramException) {
        // The inherited error toast runs before the debug log and the dialog close.
        super.operationExecutedFailed(paramHttpOperation, paramException);
        LogUtil.debug(paramException);
        this.listener.fragment.dismissDialog("l");
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult) {
        this.listener.fragment.dismissDialog("l");
        this.listener.fragment.mOrderResult = ((PaymentOrder) paramOperationResult.getData());
        if (!this.listener.fragment.mOrderResult.paidByBalance) {
            this.listener.fragment.mPayment.setPayByBalance(false);
            this.listener.fragment.mPayment.startPayment();
            return;
        }
        this.listener.onPaymentReturn(true);
    }
}

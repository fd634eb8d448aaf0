/*
 * Connects the payment fragment to the VIP order flow. Before each payment it either reuses the
 * order already made for the same method and plan, or posts a new order request and shows a
 * loading dialog until VipOrderCreateListener replies. When a payment returns, it posts
 * PaymentResultRunnable to the main thread to update the account and show the result.
 */
package me.garsavio.Common.Fragment.UserCenter;

import android.os.Handler;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Fragment.Payment.PaymentFragment44;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.medical.vip.VipIntro;
import me.garsavio.Common.model.PaymentOrder;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.network.HttpMethod;

final class VipPaymentListener implements PaymentFragment44.PaymentListener {
    final VipPayFragment44 fragment;

    VipPaymentListener(VipPayFragment44 paramVipPayFragment44) {
        this.fragment = paramVipPayFragment44;
    }

    @Override
    public final HttpOperation getBalancePayOperation(HttpOperation.OperationCallback paramOperationCallback) {
        return null;
    }

    @Override
    public final boolean onCheckPaymentPrerequisite(int paramInt) {
        // The checked plan supplies the price and month count used for the order.
        VipIntro.AlipayInfo localAlipayInfo = this.fragment.getCheckedAlipayInfo();
        // Reuse the order already created for the same method and plan
        if ((this.fragment.mMethod == paramInt) && (localAlipayInfo.getMonthNum().equals(this.fragment.mMonthNum)) && (this.fragment.mOrderResult != null)) {
            // The cached order fixes the id and the amount, and balance payment is turned off for
            // it.
            this.fragment.mPayment.setOrderTitle("示例健康开通会员");
            this.fragment.mPayment.setOrderId(this.fragment.mOrderResult.orderId);
            this.fragment.mPayment.setPayAmount(this.fragment.mOrderResult.needPay);
            this.fragment.mPayment.setPayByBalance(false);
            this.fragment.mPayment.refreshView();
        } else {
            // The cache is cleared first, so the check at the end does not report an order for
            // this branch; VipOrderCreateListener starts the payment once the order arrives.
            this.fragment.mOrderResult = null;
            this.fragment.mMethod = paramInt;
            this.fragment.mMonthNum = localAlipayInfo.getMonthNum();
            String str1 = "alipay";
            LogUtil.logFlurry(this.fragment.mPayFlurryName, this.fragment.mPayFlurryParams);
            this.fragment.showDialog(AppResources.StringRes.loading, "l");
            // Method 5 maps to order type balance, 2 maps to unionpay, and any other value keeps
            // alipay.
            if (paramInt == 5)
                str1 = "balance";
            else if (paramInt == 2)
                str1 = "unionpay";
            // The POST sends price, month_num and order_type as name/value pairs, and the reply is
            // parsed as a PaymentOrder.
            ObjectRequest localObjectRequest = new ObjectRequest("/api/vip/subscribe_order/create/", PaymentOrder.class, new String[]{
                    "price", String.valueOf(localAlipayInfo.getPrice()), "month_num",
                    localAlipayInfo.getMonthNum(), "order_type", str1},
                    HttpMethod.POST, new VipOrderCreateListener(this, this.fragment.getActivity().getApplication()));
            localObjectRequest.sendOperation(this.fragment.getScheduler());
        }
        if (this.fragment.mOrderResult != null)
            return true;
        return false;
    }

    @Override
    public final void onPaymentReturn(boolean paramBoolean) {
        // Posting with a 20 ms delay on the main looper runs the result on the UI thread after the
        // current callback has returned.
        new Handler(this.fragment.getActivity().getMainLooper()).postDelayed(new PaymentResultRunnable(this, paramBoolean), 20L);
    }
}

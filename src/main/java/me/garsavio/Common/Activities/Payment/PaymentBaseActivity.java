/*
 * Shared flow for pages that pay for an order through PaymentFragment44. Subclasses answer the
 * abstract hooks; onContinueCreate copies their order type, title and allowed methods into the
 * fragment and attaches a PaymentBaseListener, so getPaymentFragment must return a fragment by
 * then. Carrier billing results arrive through onActivityResult, and finished payments come back
 * through paymentReturned.
 */
package me.garsavio.Common.Activities.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Fragment.Payment.PaymentFragment44;
import me.garsavio.Common.Payment.PhoneBalancePayment.LiandongPaymentRequest;
import me.garsavio.Common.Payment.PhoneBalancePayment.PhonePaymentRequest;
import me.garsavio.Common.Payment.PhoneBalancePayment.TelecomPaymentRequest;
import me.garsavio.Common.medical.payment.OrderTypeHelper;
import me.garsavio.Common.net.HttpOperation;

public abstract class PaymentBaseActivity extends CYSupportNetworkActivity implements PhonePaymentRequest.PaymentCallback {
    protected static final String DIALOG_SUBMITING = "submitting";

    protected abstract boolean canShowPhoneBalancePay();

    protected abstract boolean canShowPhonePay();

    protected abstract boolean didPaidByBalance(Object obj);

    protected abstract HttpOperation getBalancePayOperation(HttpOperation.OperationCallback operationCallback);

    protected abstract HttpOperation getCreateOrderOperation(String str, HttpOperation.OperationCallback operationCallback);

    protected abstract int getNeedPay();

    protected abstract String getOrderId();

    protected abstract String getOrderTitle();

    protected abstract OrderTypeHelper.OrderType getOrderType();

    protected abstract PaymentFragment44 getPaymentFragment();

    protected abstract boolean needCreateNewOrder(int i);

    protected abstract boolean preCheckPayment();

    protected abstract boolean shouldGotoPay(Object obj);

    protected abstract boolean shouldPayByBalance(Object obj);

    @Override
    protected void onContinueCreate(Bundle savedState) {
        super.onContinueCreate(savedState);
        // Each hook is called once here, so any subclass state it reads must be ready before
        // super.onContinueCreate runs.
        getPaymentFragment().setOrderType(getOrderType());
        getPaymentFragment().setOrderTitle(getOrderTitle());
        getPaymentFragment().setCanShowAliPay(canShowAliPay());
        getPaymentFragment().setCanShowUnionPay(canShowUnionPay());
        getPaymentFragment().setCanShowPhonePay(canShowPhonePay());
        getPaymentFragment().setCanShowPhoneBalancePay(canShowPhoneBalancePay());
        getPaymentFragment().setNeedSuccBroadcast(getNeedSuccBroadcast());
        getPaymentFragment().setOnPaymentListener(new PaymentBaseListener(this));
    }

    /**
     * Alipay, UnionPay and the success broadcast are on by default; subclasses override these to
     * turn them off.
     */
    protected boolean canShowAliPay() {
        return true;
    }

    protected boolean canShowUnionPay() {
        return true;
    }

    protected boolean getNeedSuccBroadcast() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both carrier handlers get every result along with the current order id; the second also
        // gets the order type as converted by OrderTypeHelper.
        TelecomPaymentRequest.sharedInstance().onActivityResult(requestCode, data, this, getOrderId());
        LiandongPaymentRequest.sharedInstance().onActivityResult(requestCode, resultCode, data, this, getOrderId(), OrderTypeHelper.getOrderType(getOrderType()));
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void paymentReturned(boolean status, String msg) {
        // The result is handled by PaymentResultRunnable on the main thread after 20 ms, not
        // inside the payment callback itself.
        new Handler(getMainLooper()).postDelayed(new PaymentResultRunnable(this, msg, status), 20L);
    }

    protected void paymentSuccess() {
        // -1 is Activity.RESULT_OK, so a caller that started this page for a result sees success.
        setResult(-1);
        finish();
    }
}

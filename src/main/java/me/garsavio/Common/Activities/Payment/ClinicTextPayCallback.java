package me.garsavio.Common.Activities.Payment;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Fragment.Payment.PaymentFragment44;
import me.garsavio.Common.medical.payment.PhonePayInfo;
import me.garsavio.Common.net.HttpOperation;

/**
 * Callback of the price request of ClinicTextAskPayActivity; payment cannot go on without a price, so a failure
 * closes the page.
 */
final class ClinicTextPayCallback implements HttpOperation.OperationCallback {
    final ClinicTextAskPayActivity activity;

    ClinicTextPayCallback(ClinicTextAskPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        // The "loading" key must match the dialog shown when the price request was sent.
        activity.dismissDialog("loading");
        activity.showToast(AppResources.StringRes.default_network_error);
        activity.finish();
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        // A reply without data is handled as a network failure, so the page closes too.
        if (result == null || result.getData() == null) {
            operationExecutedFailed(operation, null);
            return;
        }
        activity.dismissDialog("loading");
        PhonePayInfo info = (PhonePayInfo) result.getData();
        // Kept on the activity as well as shown in the payment box.
        activity.mCost = info.cost;
        activity.mNeedPay = info.needPayAmount;
        // Phone-bill payment depends on the price, which is known only now.
        showPrice(activity.mPaymentFragment, info, activity.canShowPhoneBalancePay());
    }

    /** Shows the payment box for the price the server gave. */
    static void showPrice(PaymentFragment44 fragment, PhonePayInfo info, boolean canShowPhoneBalancePay) {
        // Also used by ClinicAppendPayCallback and DoctorTextAskPayCallback; all setters run
        // before refreshView and show, so the box never shows stale values.
        fragment.setPayAmount(info.needPayAmount);
        fragment.setPayCost(info.cost);
        fragment.setCanShowPhoneBalancePay(canShowPhoneBalancePay);
        fragment.setPayByBalance(info.isPayByBalance);
        fragment.setBalanceHint(info.paymentInfo);
        fragment.refreshView();
        fragment.show();
    }
}

package me.garsavio.Common.Activities.Payment;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.medical.payment.PhonePayInfo;
import me.garsavio.Common.net.HttpOperation;

/**
 * Callback of the price request of DoctorPhoneAskPayActivity361; payment cannot go on without a price, so a failure
 * closes the page.
 */
final class PhoneAskPayCallback implements HttpOperation.OperationCallback {
    final DoctorPhoneAskPayActivity361 activity;

    PhoneAskPayCallback(DoctorPhoneAskPayActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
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
        // The cost goes to mPhonePrice here, and the VIP cost is kept as well.
        activity.mPhonePrice = info.cost;
        activity.mNeedPay = info.needPayAmount;
        activity.mVipCost = info.mVipCost;
        // setPayInfo runs after all three fields are set and before the fragment is filled.
        activity.setPayInfo();
        // The same steps as ClinicTextPayCallback.showPrice, applied to mFragment; setters must
        // come before refreshView and show.
        activity.mFragment.setPayAmount(info.needPayAmount);
        activity.mFragment.setPayCost(info.cost);
        // Phone-bill payment depends on the price, which is known only now.
        activity.mFragment.setCanShowPhoneBalancePay(activity.canShowPhoneBalancePay());
        activity.mFragment.setPayByBalance(info.isPayByBalance);
        activity.mFragment.setBalanceHint(info.paymentInfo);
        activity.mFragment.refreshView();
        activity.mFragment.show();
    }
}

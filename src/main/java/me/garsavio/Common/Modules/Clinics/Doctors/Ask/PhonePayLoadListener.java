/*
 * Fills DoctorPhoneAskPayActivity's payment screen from the phone-consult pricing response. Both
 * outcomes first close the loading dialog. A failure then toasts a network error and finishes the
 * activity. A success copies the cost and amount due onto the activity and into its payment
 * fragment, then refreshes and shows the fragment and titles the order with the doctor's name.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.medical.payment.PhonePayInfo;
import me.garsavio.Common.net.HttpOperation;

final class PhonePayLoadListener implements HttpOperation.OperationCallback {
    final DoctorPhoneAskPayActivity activity;

    PhonePayLoadListener(DoctorPhoneAskPayActivity doctorPhoneAskPayActivity) {
        this.activity = doctorPhoneAskPayActivity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation httpOperation, Exception exception) {
        this.activity.dismissDialog("loading");
        this.activity.showToast(AppResources.StringRes.default_network_error);
        this.activity.finish();
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpOperation, HttpOperation.OperationResult operationResult) {
        this.activity.dismissDialog("loading");
        PhonePayInfo phonePayInfo = (PhonePayInfo)operationResult.getData();
        // Price and amount due are kept on the activity as well as pushed into the fragment.
        this.activity.mPhonePrice = phonePayInfo.cost;
        this.activity.mNeedPay = phonePayInfo.needPayAmount;
        this.activity.mFragment.setPayAmount(phonePayInfo.needPayAmount);
        this.activity.mFragment.setPayCost(phonePayInfo.cost);
        this.activity.mFragment.setPayByBalance(phonePayInfo.isPayByBalance);
        this.activity.mFragment.setBalanceHint(phonePayInfo.paymentInfo);
        this.activity.mFragment.refreshView();
        this.activity.mFragment.show();
        // The title is formatted from a string resource, using the doctor name from the
        // select-time fragment's DoctorDetail, so that detail must already be loaded.
        this.activity.mFragment.setOrderTitle(String.format(Locale.getDefault(), this.activity.getString(AppResources.StringRes.doctor_phone_order_title), this.activity.mSelectTimeFragment.mDoctorDetail.mDoctorName));
        this.activity.mVipCost = phonePayInfo.mVipCost;
    }
}

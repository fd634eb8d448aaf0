package me.garsavio.Common.Activities.Payment;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;

/**
 * Callback of changing the phone number of an existing phone order; result code 0 means the order
 * now has the new number, and the payment goes on.
 */
final class PhoneOrderCallback implements HttpOperation.OperationCallback {
    final DoctorPhoneAskPayActivity361 activity;

    PhoneOrderCallback(DoctorPhoneAskPayActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        // The page stays open and mCellPhone keeps the old number.
        activity.dismissDialog("order");
        activity.showToast(AppResources.StringRes.default_network_error);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        activity.dismissDialog("order");
        // The data is read as an Integer result code; anything but 0 means the number was not
        // changed.
        if ((Integer) result.getData() != 0) {
            activity.showToast(AppResources.StringRes.generate_order_failed);
            return;
        }
        // mCellPhone takes the field's current text only after the server has accepted it.
        activity.mCellPhone = activity.mPhoneView.getText().toString();
        activity.mFragment.startPayment();
    }
}

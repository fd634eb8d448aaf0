/*
 * Handles the order-creation response on DoctorPhoneAskPayActivity. A result code of zero closes
 * the order dialog, tells the select-time fragment the order changed and starts payment. Any other
 * code, or a network failure, closes the dialog and shows a network-error toast.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;

final class OrderCreateListener implements HttpOperation.OperationCallback {
    final DoctorPhoneAskPayActivity activity;

    OrderCreateListener(DoctorPhoneAskPayActivity doctorPhoneAskPayActivity) {
        this.activity = doctorPhoneAskPayActivity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation httpOperation, Exception exception) {
        this.activity.dismissDialog("order");
        this.activity.showToast(AppResources.StringRes.default_network_error);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpOperation, HttpOperation.OperationResult operationResult) {
        // The payload is cast and unboxed, so it must be a non-null Integer.
        int resultCode = (Integer)operationResult.getData();
        if (resultCode == 0) {
            this.activity.dismissDialog("order");
            if (resultCode != 0) {
                this.activity.showToast(AppResources.StringRes.generate_order_failed);
                return;
            }

            this.activity.mSelectTimeFragment.orderModified();
            this.activity.mFragment.startPayment();
            return;
        }

        // A non-zero code falls through to the failure handler, which shows the generic
        // network-error toast.
        this.operationExecutedFailed(httpOperation, null);
    }
}

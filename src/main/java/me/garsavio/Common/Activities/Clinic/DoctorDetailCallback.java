/*
 * Relays the outcome of the doctor detail request to ClinicDoctorDetailActivity: a non-null
 * DoctorInfo goes to setDoctorInfo, and failures show a toast.
 */
package me.garsavio.Common.Activities.Clinic;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.DoctorRequest;

final class DoctorDetailCallback implements HttpOperation.OperationCallback {
    final ClinicDoctorDetailActivity activity;

    DoctorDetailCallback(ClinicDoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception error) {
        // A null error, which also covers a success with no data, shows the generic network
        // message and closes the screen; a real exception only shows its text and leaves the page
        // open.
        if (error == null) {
            activity.showToast(me.garsavio.GarsavioDoctor.AppResources.StringRes.default_network_error);
            activity.finish();
        } else {
            activity.showToast(error.toString());
        }
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult result) {

        final DoctorRequest.DoctorInfo info = ((DoctorRequest.DoctorInfo) result.getData());
        // Empty data goes to the failure path with a null error, so the screen closes.
        if (info == null) {
            operationExecutedFailed(op, null);
            return;
        }
        activity.setDoctorInfo(info);
    }
}

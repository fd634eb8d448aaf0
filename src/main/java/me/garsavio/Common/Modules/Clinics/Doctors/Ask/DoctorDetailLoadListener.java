/*
 * Receives the result of the doctor-detail request for ClinicDoctorAskActivity. On failure it puts
 * the activity's loading fragment into an error state with a retry message. On success it hides
 * that fragment, stores the returned DoctorDetail on the activity and asks the activity to render
 * it.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail;
import me.garsavio.Common.net.HttpOperation;

final class DoctorDetailLoadListener implements HttpOperation.OperationCallback {
    final ClinicDoctorAskActivity activity;

    DoctorDetailLoadListener(ClinicDoctorAskActivity clinicDoctorAskActivity) {
        this.activity = clinicDoctorAskActivity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation httpOperation, Exception exception) {
        ClinicDoctorAskActivity clinicDoctorAskActivity = this.activity;
        clinicDoctorAskActivity.getLoadingFragment().showError(clinicDoctorAskActivity.getString(AppResources.StringRes.listview_load_data_failed_and_retry), AppResources.DrawableRes.fail_icon);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpOperation, HttpOperation.OperationResult operationResult) {
        // A null result or a null payload goes through the failure path, so the user sees the
        // retry error instead of an empty screen.
        if (operationResult == null || operationResult.getData() == null) {
            this.operationExecutedFailed(httpOperation, null);
            return;
        }

        this.activity.getLoadingFragment().hide();
        this.activity.mDoctorDetail = (DoctorDetail)operationResult.getData();
        this.activity.loadDoctorDetailView();
    }
}

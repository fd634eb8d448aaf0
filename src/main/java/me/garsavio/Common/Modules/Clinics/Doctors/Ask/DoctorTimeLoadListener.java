/*
 * Handles the doctor-detail request made by DoctorPhoneAskSelectTimeFragment. A failure, or a
 * success with no data, turns the fragment's loading view into an error with a retry message. A
 * real result hides the loading view, stores the DoctorDetail on the fragment and has the fragment
 * render its views.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail;
import me.garsavio.Common.net.HttpOperation;

final class DoctorTimeLoadListener implements HttpOperation.OperationCallback {
    final DoctorPhoneAskSelectTimeFragment fragment;

    DoctorTimeLoadListener(DoctorPhoneAskSelectTimeFragment doctorPhoneAskSelectTimeFragment) {
        this.fragment = doctorPhoneAskSelectTimeFragment;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation httpOperation, Exception exception) {
        DoctorPhoneAskSelectTimeFragment doctorPhoneAskSelectTimeFragment = this.fragment;
        int messageRes = AppResources.StringRes.listview_load_data_failed_and_retry;
        doctorPhoneAskSelectTimeFragment.getLoadingFragment().showError(doctorPhoneAskSelectTimeFragment.getString(messageRes), AppResources.DrawableRes.fail_icon);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpOperation, HttpOperation.OperationResult operationResult) {
        // Missing data counts as a failure and reuses the error path with a null exception.
        if (operationResult == null || operationResult.getData() == null) {
            this.operationExecutedFailed(httpOperation, null);
            return;
        }

        this.fragment.getLoadingFragment().hide();
        this.fragment.mDoctorDetail = (DoctorDetail)operationResult.getData();
        this.fragment.loadDoctorDetailViews();
    }
}

/*
 * Handles the result of the doctor detail request for one ClinicDoctorHomeFragment. A reply with
 * data is stored on the fragment, the fragment's name is replaced by the server's, and the page is
 * rendered; any other outcome shows the retryable error state in the loading fragment.
 */
package me.garsavio.Common.Modules.Clinics.Doctors;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.net.HttpOperation;

final class DoctorDetailCallback implements HttpOperation.OperationCallback {

    final ClinicDoctorHomeFragment fragment;

    DoctorDetailCallback(ClinicDoctorHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception ex) {
        this.fragment.getLoadingFragment().showError(
                this.fragment.getString(R.string.listview_load_data_failed_and_retry), R.drawable.fail_icon);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult ret) {

        // A null result or null data is handled as a failure, so loadViews never runs without a
        // detail.
        if (ret != null && ret.getData() != null) {
            this.fragment.getLoadingFragment().hide();

            this.fragment.mDoctorDetail = (DoctorDetail) ret.getData();
            // The name from the server replaces the one passed in, so later toasts use it.
            this.fragment.mDoctorName = this.fragment.mDoctorDetail.mDoctorName;
            this.fragment.loadViews();
        } else {
            // A null exception is passed; the failure handler never reads it.
            this.operationExecutedFailed(op, null);
        }
    }
}

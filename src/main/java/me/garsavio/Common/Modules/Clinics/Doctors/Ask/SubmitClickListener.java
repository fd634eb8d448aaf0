/*
 * Routes a click on the submit control to StartDoctorAskActivity.submit; the clicked view itself
 * is not used.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final StartDoctorAskActivity activity;

    SubmitClickListener(StartDoctorAskActivity startDoctorAskActivity) {
        this.activity = startDoctorAskActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.submit();
    }
}

/*
 * Opens ClinicDoctorHomeActivity from ClinicDoctorAskActivity when the bound view is clicked,
 * passing the activity's doctor id, loaded detail and name as extras.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.view.View;

import me.garsavio.Common.Modules.Clinics.Doctors.ClinicDoctorHomeActivity;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class OpenDoctorHomeClickListener implements View.OnClickListener {
    final ClinicDoctorAskActivity activity;

    OpenDoctorHomeClickListener(ClinicDoctorAskActivity clinicDoctorAskActivity) {
        this.activity = clinicDoctorAskActivity;
    }

    @Override
    public final void onClick(View view) {
        // The extras are read at click time, so they carry whatever id, detail and name the
        // activity holds at that moment.
        ActivityNavigator.open(this.activity, ClinicDoctorHomeActivity.class, "f4", this.activity.mDoctorId, "z13", this.activity.mDoctorDetail, "f5", this.activity.mDoctorName);
    }
}

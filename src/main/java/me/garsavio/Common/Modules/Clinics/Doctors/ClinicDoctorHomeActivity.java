/*
 * Supplies the doctor clinic page fragment declared in this activity's layout with the doctor id,
 * name and optional detail bound to this activity by the PrefKey annotations.
 */
package me.garsavio.Common.Modules.Clinics.Doctors;

import android.os.Bundle;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr="activity_clinic_doctor_home_470")
@Route(url="garsavio://clinic/doctor/")
public class ClinicDoctorHomeActivity extends CYSupportActivity {

    @PrefKey(key = "z13")
    protected DoctorDetail mDoctorDetail;
    @PrefKey(key = "f5")
    protected String mDoctorName;
    @PrefKey(key = "f4")
    protected String mDoctorId;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // The cast assumes the layout holds a ClinicDoctorHomeFragment under doctor_home_fragment,
        // and the values are set here so the fragment has them before its own onResume.
        ClinicDoctorHomeFragment fragment = (ClinicDoctorHomeFragment) getSupportFragmentManager().findFragmentById(
                R.id.doctor_home_fragment);
        fragment.setDoctorId(mDoctorId);
        fragment.setDoctorName(mDoctorName);
        // A non-null detail passed along lets the fragment render at once in onResume instead of
        // requesting it again.
        fragment.mDoctorDetail = mDoctorDetail;
    }

}

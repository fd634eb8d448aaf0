/*
 * Opens a screen for the doctor tapped in the experts list and picks the target from the
 * fragment's consultation type. Type 0 opens the doctor home page. Types 1 and 2 open the ask
 * page, passing "z4" as true or false respectively, with the full DoctorDetail under "z13". Any
 * other type opens nothing.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail;
import me.garsavio.Common.Modules.Clinics.Doctors.Ask.ClinicDoctorAskActivity;
import me.garsavio.Common.Modules.Clinics.Doctors.ClinicDoctorHomeActivity;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class ExpertsItemClickListener
implements AdapterView.OnItemClickListener {
    final ExpertsListFragment fragment;

    ExpertsItemClickListener(ExpertsListFragment expertsListFragment) {
        this.fragment = expertsListFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped position has the list's header count subtracted before the item is read and
        // cast to DoctorDetail.
        DoctorDetail doctorDetail = (DoctorDetail)adapterView.getItemAtPosition(position - ((ListView)adapterView).getHeaderViewsCount());
        // The type is read at tap time, so it follows whatever the fragment holds then.
        switch (this.fragment.mConsultationType) {
            case 0: {
                ActivityNavigator.open(this.fragment, ClinicDoctorHomeActivity.class, "f4", doctorDetail.mDoctorId, "f5", doctorDetail.mDoctorName);
                return;
            }
            case 1: {
                ActivityNavigator.open(this.fragment, ClinicDoctorAskActivity.class, "f4", doctorDetail.mDoctorId, "f5", doctorDetail.mDoctorName, "z4", true, "z13", doctorDetail);
                return;
            }
            case 2: {
                ActivityNavigator.open(this.fragment, ClinicDoctorAskActivity.class, "f4", doctorDetail.mDoctorId, "f5", doctorDetail.mDoctorName, "z4", false, "z13", doctorDetail);
                return;
            }
        }
    }
}

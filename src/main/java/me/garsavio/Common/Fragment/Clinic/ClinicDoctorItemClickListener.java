/*
 * Opens a doctor's page when a row of the clinic doctor list is tapped, passing the doctor's id
 * under key f4 and name under key f5 to the router.
 */
package me.garsavio.Common.Fragment.Clinic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import me.garsavio.Common.model.DoctorInfo;
import me.garsavio.G7Annotation.router.Router;

final class ClinicDoctorItemClickListener implements AdapterView.OnItemClickListener {
    final ClinicDoctorsFragment fragment;

    ClinicDoctorItemClickListener(ClinicDoctorsFragment clinicDoctorsFragment) {
        this.fragment = clinicDoctorsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item is read at the click position minus the ListView's header count, e.g. one
        // header and a tap at position 3 reads position 2; the cast needs the view to be a
        // ListView.
        DoctorInfo doctorInfo = (DoctorInfo) adapterView.getItemAtPosition(position - ((ListView) adapterView).getHeaderViewsCount());
        Router.open(this.fragment.getActivity(), "garsavio://clinic/doctor/", "f4", doctorInfo.getDoctorId(), "f5", doctorInfo.getDoctorName());
    }
}

/*
 * Opens a screen for the nearby doctor tapped in the list, choosing between two activities by a
 * flag on the doctor record.
 */
package me.garsavio.Common.Fragment.Nearby;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.Activities.Clinic.ClinicDoctorDetailActivity;
import me.garsavio.Common.Modules.Clinics.Doctors.ClinicDoctorHomeActivity;
import me.garsavio.Common.request.NearbyDoctorSearchRequest;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class DoctorItemClickListener implements AdapterView.OnItemClickListener {
    final NearbyDoctorsFragment fragment;

    DoctorItemClickListener(NearbyDoctorsFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before indexing the adapter, so list row 1
        // reads adapter item 0.
        NearbyDoctorSearchRequest.NearbyDoctor _doctor = (NearbyDoctorSearchRequest.NearbyDoctor) this.fragment.mAdapter.getItem(position - 1);
        // Flagged doctors get the home screen with both id and name; other doctors get the detail
        // screen with only the id.
        if (_doctor.isIsGarsavioDoctor()) {
            ActivityNavigator.open(this.fragment.getActivity(), ClinicDoctorHomeActivity.class, "f4", _doctor.getDoctorId(), "f5", _doctor.getDoctorName());
        } else {
            ActivityNavigator.open(this.fragment.getActivity(), ClinicDoctorDetailActivity.class, "f4", _doctor.getDoctorId());
        }
    }
}

/*
 * Opens a doctor's home page when a doctor row in the search results is tapped. The doctor is read
 * from the tapped view's tag, and the click is logged through the owning fragment first.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

import me.garsavio.Common.Modules.Clinics.Doctors.ClinicDoctorHomeActivity;
import me.garsavio.Common.medical.search.DoctorListItem;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class DoctorListClickListener implements View.OnClickListener {
    final SearchResultFragment fragment;

    DoctorListClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Views with no tag, or a tag that is not a DoctorListItem, are ignored and no click is
        // logged for them.
        if (v.getTag() != null && (v.getTag() instanceof DoctorListItem)) {
            this.fragment.logClick("DOCTOR_LIST");
            DoctorListItem item = (DoctorListItem) v.getTag();
            ActivityNavigator.open(this.fragment, ClinicDoctorHomeActivity.class, "f4", item.getDoctorId(), "f5", item.getDoctorName());
        }
    }
}

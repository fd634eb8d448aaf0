/*
 * Forwards a click on a date view to DoctorPhoneAskSelectTimeFragment, passing the clicked view so
 * setSelectedDate receives the exact view that was tapped.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.view.View;

final class SelectDateClickListener implements View.OnClickListener {
    final DoctorPhoneAskSelectTimeFragment fragment;

    SelectDateClickListener(DoctorPhoneAskSelectTimeFragment doctorPhoneAskSelectTimeFragment) {
        this.fragment = doctorPhoneAskSelectTimeFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.setSelectedDate(view);
    }
}

/*
 * Click listener for clinic cells: it reads the ClinicInfo stored in the clicked view's tag and
 * passes it to HomePageFragment.gotoClinic.
 */
package me.garsavio.Common.Fragment;

import android.view.View;

import me.garsavio.Common.model.ClinicInfo;

final class ClinicClickListener implements View.OnClickListener {
    final HomePageFragment fragment;

    ClinicClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ClinicInfo clinicsinfo = (ClinicInfo) view.getTag();
        fragment.gotoClinic(clinicsinfo);
    }
}

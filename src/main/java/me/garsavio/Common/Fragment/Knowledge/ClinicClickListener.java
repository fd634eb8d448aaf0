/*
 * Opens the clinic problems route for the clinic bound at construction. It passes the clinic's id
 * under key f2 and its name under key f3.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.G7Annotation.router.Router;

final class ClinicClickListener implements View.OnClickListener {

	final ClinicsListFragment fragment;
	final ClinicInfo clinic;

	ClinicClickListener(ClinicsListFragment fragment, ClinicInfo clinic) {
		this.fragment = fragment;
		this.clinic = clinic;
	}

	public final void onClick(View v) {
		Router.open(fragment.getActivity(), "garsavio://clinic/problems/", "f2", clinic.getClinicId(), "f3", clinic.getClinicName());
	}
}

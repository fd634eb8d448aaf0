/*
 * Opens the same clinic problems route as ClinicClickListener with the clinic's id and name. It
 * also passes the keyword given at construction under key z7.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.G7Annotation.router.Router;

final class ClinicProblemsClickListener implements View.OnClickListener {

	final ClinicsListFragment fragment;

	final ClinicInfo clinic;
	final String keyword;

	ClinicProblemsClickListener(ClinicsListFragment fragment, ClinicInfo clinic, String keyword) {
		this.fragment = fragment;
		this.clinic = clinic;
		this.keyword = keyword;
	}

	public final void onClick(View v) {
		Router.open(fragment.getActivity(), "garsavio://clinic/problems/", "f2", clinic.getClinicId(), "f3", clinic.getClinicName(), "z7", keyword);
	}
}

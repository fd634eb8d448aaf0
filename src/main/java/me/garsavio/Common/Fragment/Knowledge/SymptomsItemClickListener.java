/*
 * Opens the self-check route for the tapped symptom, passing the TermItem itself under z13 and the
 * fragment's current gender under z3.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.database.MedicalEntities.TermItem;
import me.garsavio.G7Annotation.router.Router;

final class SymptomsItemClickListener implements AdapterView.OnItemClickListener {
	final SymptomsFragment fragment;

	SymptomsItemClickListener(SymptomsFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is taken from the adapter at the tapped position, so it is one of the terms
		// showSymptoms displayed.
		TermItem item = (TermItem)parent.getItemAtPosition(position);
		Router.open(fragment.getActivity(), "garsavio://knowledge/selfcheck/", "z13", item, "z3", fragment.mGender);
	}
}

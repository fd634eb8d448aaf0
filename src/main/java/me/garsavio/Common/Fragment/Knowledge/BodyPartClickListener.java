/*
 * Loads symptoms for a tapped body-part tab, whose tag must be the Integer body id set in
 * SymptomsFragment.addBodyParts.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

final class BodyPartClickListener implements View.OnClickListener {

	final SymptomsFragment fragment;

	BodyPartClickListener(SymptomsFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		fragment.loadSymptoms((Integer) v.getTag());
	}
}

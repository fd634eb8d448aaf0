/*
 * Opens the edit screen for the tapped row's patient.
 */
package me.garsavio.Common.Activities.UserCenter.Profile;

import android.view.View;

import me.garsavio.Common.model.PatientInfo;
import me.garsavio.G7Annotation.router.Router;

final class ProfileClickListener implements View.OnClickListener {
	final PatientProfileInfoActivity40 activity;

	ProfileClickListener(PatientProfileInfoActivity40 patientProfileInfoActivity) {
		activity = patientProfileInfoActivity;
	}

	@Override
	public final void onClick(View v) {
		PatientInfo info = (PatientInfo) v.getTag();
		// The info goes under "z13", the key the edit activity's mProfile is bound to; 144 makes
		// the list reload on RESULT_OK.
		Router.or(activity, "garsavio://patient/edit/", 144, "z13", info);
	}
}

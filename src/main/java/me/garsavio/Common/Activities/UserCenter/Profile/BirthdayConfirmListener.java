/*
 * Submits the edited profile after the user confirms saving today's date as the birthday, but only
 * when the button index passed in is 0.
 */
package me.garsavio.Common.Activities.UserCenter.Profile;

import android.content.DialogInterface;

final class BirthdayConfirmListener implements DialogInterface.OnClickListener {
	final PatientProfileEditActivity40 activity;

	BirthdayConfirmListener(PatientProfileEditActivity40 patientProfileEditActivity) {
		activity = patientProfileEditActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 0 is the position of the ok label in the setButtons call that shows this dialog; any
		// other index leaves the form open without saving.
		if (which == 0) {
			activity.submitPatientProfileInfo();
		}
	}
}

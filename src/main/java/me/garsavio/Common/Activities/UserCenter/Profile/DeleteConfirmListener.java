/*
 * Deletes one patient by id when the long-press confirmation's positive button is pressed.
 */
package me.garsavio.Common.Activities.UserCenter.Profile;

import android.content.DialogInterface;

final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	final ProfileLongClickListener owner;
	final int patientId;

	DeleteConfirmListener(ProfileLongClickListener longClicker, int patientid) {
		owner = longClicker;
		patientId = patientid;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is not checked because only the positive button gets this listener; the cancel
		// button has none.
		owner.activity.deletePatientProfileInfo(patientId);
	}
}

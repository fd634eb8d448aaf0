/*
 * Asks for confirmation before deleting the long-pressed row's patient, then hands its id to
 * DeleteConfirmListener.
 */
package me.garsavio.Common.Activities.UserCenter.Profile;

import android.app.AlertDialog;
import android.view.View;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.model.PatientInfo;

final class ProfileLongClickListener implements View.OnLongClickListener {
	final PatientProfileInfoActivity40 activity;

	ProfileLongClickListener(PatientProfileInfoActivity40 patientProfileInfoActivity) {
		activity = patientProfileInfoActivity;
	}

	@Override
	public final boolean onLongClick(View v) {
		PatientInfo info = (PatientInfo) v.getTag();

		// The id is captured now, so the confirm button deletes this patient even if the row
		// changes later.
		int index = info.getPatientId();
		(new AlertDialog.Builder(activity))
				.setTitle(R.string.patientprofile_delete_confirm)
				.setPositiveButton(R.string.confirm, new DeleteConfirmListener(this, index))
				.setNegativeButton(R.string.cancel, null)
				.show();
		// Returning true consumes the long press.
		return true;
	}
}

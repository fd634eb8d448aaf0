/*
 * Finishes the save started by submitPatientProfileInfo. On failure it toasts and keeps the form
 * open; on success it returns the saved info and closes the edit screen.
 */
package me.garsavio.Common.Activities.UserCenter.Profile;

import android.content.Intent;

import me.garsavio.Common.cache.PatientProfileManager;
import me.garsavio.Common.model.PatientInfo;

final class SavePatientListener implements PatientProfileManager.PatientOperationListener {
	final PatientProfileEditActivity40 activity;

	SavePatientListener(PatientProfileEditActivity40 patientProfileEditActivity) {
		activity = patientProfileEditActivity;
	}

	@Override
	public final void onPatientOperationFinish(PatientInfo info, Exception e) {
		// Enabled again before the branches, so the user can retry after a failure.
		activity.mSaveProfile.setEnabled(true);
		// A null info with no exception is also treated as a failed request.
		if (e != null || info == null) {
			activity.showToast("网络请求错误，请重试");
			activity.dismissDialog("s");
			return;
		}

		activity.dismissDialog("s");
		activity.showToast("保存成功");
		Intent intent = new Intent();
		// The saved profile goes back under extra "m8"; RESULT_OK makes the list activity reload
		// for request code 144.
		intent.putExtra("m8", info);
		activity.setResult(PatientProfileEditActivity40.RESULT_OK, intent);
		activity.finish();
	}
}

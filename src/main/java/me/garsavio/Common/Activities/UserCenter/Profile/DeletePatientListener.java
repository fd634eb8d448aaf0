/*
 * Handles the result of removing a patient. It closes the progress dialog, shows a toast, and on
 * success removes the matching row from the list activity's layout.
 */
package me.garsavio.Common.Activities.UserCenter.Profile;

import android.view.View;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.cache.PatientProfileManager;
import me.garsavio.Common.model.PatientInfo;

final class DeletePatientListener implements PatientProfileManager.PatientOperationListener {
	final PatientProfileInfoActivity40 owner;
	final int patientId;
	
	DeletePatientListener(PatientProfileInfoActivity40 activity, int index) {
		owner = activity;
		patientId = index;
	}
	
	@Override
	public final void onPatientOperationFinish(PatientInfo profileinfo, Exception e) {
		// "ddd" is the tag under which deletePatientProfileInfo showed the progress dialog.
		owner.dismissDialog("ddd");
		if (e == null) {
			owner.showToast(R.string.general_delete_succ);
			// Each row's tag is the PatientInfo it shows, so rows are matched by patient id. Only
			// the first match is removed, and breaking out right away avoids walking indexes that
			// removeView has just shifted.
			for (int i = 0; i < owner.mContentLayout.getChildCount(); i++) {
				View child = owner.mContentLayout.getChildAt(i);
				PatientInfo info = (PatientInfo) child.getTag();

				if (info.getPatientId() == patientId) {
					owner.mContentLayout.removeView(child);
					break;
				}
			}
		} else {
			owner.showToast(R.string.general_delete_failed);
    	}
	}
}

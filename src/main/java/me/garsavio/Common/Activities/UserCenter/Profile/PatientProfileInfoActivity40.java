/*
 * Lists the user's patient profiles as inflated rows whose tags hold their PatientInfo. Loading
 * takes either the manager's local data or, when RefreshPolicy asks for it, remote data through
 * PatientInfoLoadListener. A tap opens the edit screen with request code 144, a long press offers
 * deletion through DeleteConfirmListener and DeletePatientListener, and a successful edit result
 * reloads the list.
 */
package me.garsavio.Common.Activities.UserCenter.Profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Utility.RefreshPolicy;
import me.garsavio.Common.Utility.RefreshPolicy.RefreshKey;
import me.garsavio.Common.cache.PatientProfileManager;
import me.garsavio.Common.model.PatientInfo;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.router.Router;

@PageId(idStr = "activity_patient_info_list_40")
@Route(url = "garsavio://usercenter/user/profile/")
public class PatientProfileInfoActivity40 extends CYSupportNetworkActivity {

	/**
	 * DeletePatientListener dismisses this same tag.
	 */
	private static final String DELETE_DIALOG = "ddd";

	@ViewBinding(idStr = "patientprofile_linearlayout_content")
	LinearLayout mContentLayout;

	/**
	 * index is a patient id, not a row position, as ProfileLongClickListener passes it.
	 */
	final void deletePatientProfileInfo(int index) {
		showDialog(
				new ProgressDialogFragment().setTitle(getString(R.string.deleting)),
				DELETE_DIALOG);
		
		DeletePatientListener listener = new DeletePatientListener(this, index);
		PatientProfileManager.getInstance().removePatientInfo(getApplicationContext(), index, listener);
	}
	
	@SuppressWarnings("unchecked")
	private void loadPatientProfileInfo() {
		ArrayList<PatientInfo> preload = (ArrayList<PatientInfo>) PatientProfileManager.getInstance().getLocalData();
		// The loading view is hidden first and only shown again when a remote fetch starts.
		getLoadingFragment().hide();
		
		if (RefreshPolicy.isRefresh(RefreshKey.PATIENT_PROFILE_LIST)) {
			getLoadingFragment().showLoading();
			PatientInfoLoadListener listener = new PatientInfoLoadListener(this);
			PatientProfileManager.getInstance().getRemoteData(getApplicationContext(), listener);
		} else {
			// The local data is shown without a null check.
			showPatientData(preload);
		}
	}

	final void showPatientData(ArrayList<PatientInfo> profileList) {
		// The list just shown is written back to the manager, so its local data matches the rows
		// on screen.
		PatientProfileManager.getInstance().setPatientProfiles(profileList);
		mContentLayout.removeAllViews();
		for (PatientInfo info : profileList) {
			appendPatientProfileView(mContentLayout, info);
		}
	}

	@MethodId(idStr = "patientprofile_textview_add")
	public void addProfile(View v) {
		// With no "z13" extra the edit screen adds a new patient; 144 is the code onActivityResult
		// checks.
		Router.or(this, "garsavio://patient/edit/", 144);
	}
	
	protected void appendPatientProfileView(ViewGroup mContentLayout,
			PatientInfo info) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row is inflated with no parent, so layout params from its root are not applied by
		// the inflater.
		View view = layoutInflater.inflate(R.layout.cell_patient_profile_40, null);
		mContentLayout.addView(view);
		((TextView)view.findViewById(R.id.patientprofile_textview_name)).setText(info.getPatientName());
		// The tag carries the PatientInfo that both click listeners and DeletePatientListener read
		// back.
		view.setTag(info);
		view.setOnLongClickListener(new ProfileLongClickListener(this));
		view.setOnClickListener(new ProfileClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the edit screen reloads; a cancelled edit leaves the rows as they
		// are.
		if (requestCode == 144) {
			if (resultCode == RESULT_OK) {
				loadPatientProfileInfo();
			}
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
	}
	
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);

		setTitle(R.string.personal_info_new);
		loadPatientProfileInfo();
	}
}

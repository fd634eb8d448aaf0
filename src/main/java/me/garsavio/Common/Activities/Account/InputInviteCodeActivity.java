/*
 * Lets a user type an invite code and sends it as an InvitationRequest2, with InviteCodeCallback
 * receiving the result. onContinueCreate sets the layout and wires the skip and submit buttons to
 * separate listener classes. The integer dialog id LOADING_DIALOG is turned into a progress dialog
 * by onCreateDialog.
 */
package me.garsavio.Common.Activities.Account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Utility.UpdateUtils;
import me.garsavio.Common.request.InvitationRequest2;

public class InputInviteCodeActivity extends CYSupportNetworkActivity {

	/**
	 * Reads the code at call time; an empty value shows a toast and returns before any dialog or
	 * request.
	 */
	final void submitCode() {
		String code = ((EditText)findViewById(IdRes.invite_code)).getText().toString();
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, AppResources.StringRes.invite_code_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Uses the id-based showDialog path, so onCreateDialog builds the progress dialog for this
		// id.
		showDialog(LOADING_DIALOG);
		getScheduler().sendOperation(new InvitationRequest2(code,new InviteCodeCallback(this)));
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState){
		super.onContinueCreate(savedInstanceState);
		// Must come before the findViewById calls below, which look up the skip and submit views
		// in this layout.
		setContentView(LayoutRes.input_invite_code_view);
		setTitle("输入邀请码");
		
		findViewById(IdRes.skip).setOnClickListener(new InviteCodeCancelClickListener(this));
		findViewById(IdRes.submit).setOnClickListener(new InviteCodeSubmitClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
			case LOADING_DIALOG:
				dialog = UpdateUtils.createProgressDialog(this, getString(StringRes.committing), null);
				break;
			default:
				// Any other id is left to the superclass.
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
	
	private static final int LOADING_DIALOG = 298;


}

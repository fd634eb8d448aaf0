/*
 * Screen where a logged-in user changes the password. The save click, bound through the
 * annotations, checks the three fields in order against local rules and the stored current
 * password. Each failed check stops with its own toast. Only when every check passes does it show
 * a progress dialog and POST the old and new passwords, with ModifyPasswordCallback receiving the
 * parsed ModifyPasswordResult. Every toast of this screen goes through the custom-layout showToast
 * override.
 */
package me.garsavio.Common.Activities.Account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.network.HttpMethod;

@PageId(idStr="activity_modify_password")
@LoginRoute
@Route(url="garsavio://usercenter/modify_psw/")
public class ModifyPasswordActivity extends CYSupportNetworkActivity {

	/**
	 * JSON shape of the server reply: the success flag and message are read from the "success" and
	 * "msg" keys.
	 */
	public static class ModifyPasswordResult extends JSONableObject {

		private static final long serialVersionUID = 3571192628036679627L;

		@PrefField(key="success")
		public boolean mSucc;

		@PrefField(key="msg")
		public String mMsg;
	}

	@ViewBinding(idStr="modifypassword_edittext_psw")
	private TextView mPasswordView;

	@ViewBinding(idStr="modifypassword_edittext_new_psw")
	private TextView mNewPasswordView;

	@ViewBinding(idStr="modifypassword_edittext_confirm_psw")
	private TextView mConfirmPasswordView;

	@ViewBinding(idStr="modifypassword_button_save", click="save")
	private Button mSaveButton;

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(R.string.modify_password);
	}
	
	public void save(View view) {
		String pwd = mPasswordView.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			showToast(R.string.modifypassword_psw_empty);
			return;
		}
		// The old password is compared with the copy held in UserAccount, so a wrong entry is
		// rejected before any request is sent.
		if (!pwd.equals(UserAccount.getUser(this).getPassword())) {
			showToast(R.string.modifypassword_psw_not_matched);
			return;
		}

		String newPassword = mNewPasswordView.getText().toString();
		if (TextUtils.isEmpty(newPassword)) {
			showToast(R.string.modifypassword_new_psw_empty);
			return;
		}
		if (pwd.equals(newPassword)) {
			showToast(R.string.modifypassword_psw_same);
			return;
		}
		int newPasswordLength = newPassword.length();
		// Length must be 6 to 12 inclusive: "abc12" (5) fails, "abc123" (6) passes, a 13-character
		// value fails.
		if (newPasswordLength < 6 || newPasswordLength > 12) {
			showToast(R.string.modifypassword_new_psw_illegal);
			return;
		}

		String confirmPassword = mConfirmPasswordView.getText().toString();
		if (TextUtils.isEmpty(confirmPassword)) {
			showToast(R.string.modifypassword_confirm_psw_empty);
			return;
		}
		if (!newPassword.equals(confirmPassword)) {
			showToast(R.string.modifypassword_confirm_psw_not_matched);
			return;
		}

		// The progress dialog is shown under tag "a" before the request starts.
		showDialog(
				new ProgressDialogFragment().setTitle(getString(R.string.submitting)),
				"a");

		// The parameter array alternates names and values, giving origin=old password and new=new
		// password; the new password is also handed to the callback.
		ObjectRequest request = new ObjectRequest(
				"/api/v4/modify_password/",
				ModifyPasswordResult.class,
				new String[] { "origin", pwd, "new", newPassword },
				HttpMethod.POST, 
				new ModifyPasswordCallback(this, newPassword));
		request.sendOperation(getScheduler());
	}

	/**
	 * Toasts use the view_modifypassword_toast layout instead of the default toast look, keeping
	 * the requested duration.
	 */
	@Override
	protected void showToast(String msg, int duration) {
		final LayoutInflater inflater = getLayoutInflater();
		final TextView textView = (TextView) inflater.inflate(R.layout.view_modifypassword_toast, null);
		textView.setText(msg);
		final Toast toast = new Toast(getApplicationContext());
		toast.setDuration(duration);
		toast.setView(textView);
		
		toast.show();
	}
}

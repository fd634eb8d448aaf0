/*
 * Registration screen built on the login activity. It checks username, password and the terms
 * checkbox, then first tries to log in with the entered credentials. Only a 401 login failure
 * leads to a RegisterRequest; any other failure ends with a network-error toast. Typed credentials
 * travel under the extras "k2" and "k3", which parseExtras reads back into the fields. Results for
 * request code 53 either complete the login or move to the register-selection screen.
 */
package me.garsavio.Common.Activities.Account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.Utility.StringUtils;
import me.garsavio.Common.Utility.ValidationUtils;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.net.HttpOperation.OperationException;
import me.garsavio.Common.request.RegisterRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

@PageId(idStr="activity_register_40")
public class RegisterActivity40 extends LoginActivity40 {

	// Dialog Tag
	private final static String REGISTER_DIALOG = "register";

	@ViewBinding(idStr="register_checkbox_terms")
	private CheckBox mCheckbox;

	@ViewBinding(idStr="register_edittext_username")
	private EditText mUsernameEdit;

	@ViewBinding(idStr="register_edittext_password")
	private EditText mPasswordEdit;

	/*
	 * Functions
	 */

	@MethodId(idStr="register_button_reg")
	protected void gotoRegister(View view) {
		String username = mUsernameEdit.getText().toString();
		if (!ValidationUtils.isUsernameValid(username)) {
			showToast(R.string.register_username_err);
			return;
		}
		String password = mPasswordEdit.getText().toString();
		if (!ValidationUtils.isPasswordValid(password)) {
			showToast(R.string.register_password_err);
			return;
		}
		if (!mCheckbox.isChecked()) {
			showToast(R.string.register_terms_err);
			return;
		}
		showDialog(R.string.registering_hint, REGISTER_DIALOG);
		// The fields are read again rather than reusing the validated locals. The outcome arrives
		// through the base class or through onLoginFailed below.
		login(0, mUsernameEdit.getText().toString(), mPasswordEdit.getText().toString(), 1, false);
	}

	@MethodId(idStr="register_textview_terms")
	protected void onClickTerms(View view) {
		// Opens the terms page in the web view: "z5" carries the online host plus
		// /webapp/statement/ and "z6" the declaration title.
		ActivityNavigator.open(this, CommonWebViewActivity40.class,
			"z5",
			HostConfig.getInstance(getApplicationContext()).onlineHost() + "/webapp/statement/",
			"z6",
			getString(R.string.declaration));
	}

	// 切换到登录界面
	protected void gotoLoginView() {
		// Finish this.
		finish();
		// Replace with login
		Pair<String, Bundle> urlNBundle = getNextUrlNBundle();
		// Forwards the pending destination URL and bundle, plus the typed username and password
		// under the same k2/k3 keys that parseExtras uses.
		Router.open(this, "garsavio://account/login/", "an_login_url", urlNBundle.first,
						"an_login_bundle", urlNBundle.second,
						"k2", mUsernameEdit.getText().toString(),
						"k3", mPasswordEdit.getText().toString());
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(getString(R.string.register_title));

		// The username field is made focusable and takes focus so typing starts there.
		mUsernameEdit.setFocusable(true);
		mUsernameEdit.setFocusableInTouchMode(true);
		mUsernameEdit.requestFocus();

		findViewById(R.id.register_button_sina_login).setOnClickListener(
				new RegisterSinaClickListener(this));
		findViewById(R.id.register_button_qq_login).setOnClickListener(
				new RegisterTencentClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 53 is handled here and never reaches the superclass. RESULT_OK marks the
		// user as logged in with the free flag set, then jumps on. RESULT_SMS_REG closes this
		// screen and opens the selection screen with the same destination. Any other result code
		// for 53 is ignored.
		if (requestCode == 53) {
			if (resultCode == Activity.RESULT_OK) {
				UserAccount.getUser(getApplicationContext()).setIsLoggedIn(true);
				UserAccount.getUser(this).setHasFree(true);
				finishAndJump();
			} else if (resultCode == ActivateActivity40.RESULT_SMS_REG) {
				finish();
				Pair<String, Bundle> urlNBundle = getNextUrlNBundle();
				ActivityNavigator.open(RegisterActivity40.this, RegisterSelectionActivity.class,
						"an_login_url", urlNBundle.first,
						"an_login_bundle", urlNBundle.second);
			}
		}
		else super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onLoginFailed(Exception exception) {
		// The "login" dialog is always closed. The register dialog stays open on the 401 path,
		// because a RegisterRequest follows there; on any other failure it is closed before the
		// toast.
		dismissDialog("login");
		
		if (exception instanceof OperationException && ((OperationException) exception).getHttpCode() == 401) {
			String password = mPasswordEdit.getText().toString();
			String username = mUsernameEdit.getText().toString();
			
			new RegisterRequest(username, password, new RegisterFailDialogCallback(this, username))
					.sendOperation(getScheduler());
		} else {
			dismissDialog(REGISTER_DIALOG);
			showToast(R.string.default_network_error);
		}
	}

	@Override
	protected void parseExtras() {
		// Empty or missing "k2"/"k3" values leave the fields untouched, so only non-empty prefills
		// overwrite them.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String username = extras.getString("k2");
			if (!StringUtils.isEmpty(username)) {
				mUsernameEdit.setText(username);
			}
			String password = extras.getString("k3");
			if (!StringUtils.isEmpty(password)) {
				mPasswordEdit.setText(password);
			}
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		// Only delegates to the superclass.
		super.onConfigurationChanged(newConfig);
	}
}

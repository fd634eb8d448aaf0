/*
 * Provides the username/password login screen on top of LoginActivity40's shared login flow.
 * parseExtras prefills the fields from the k2/k3 values. onContinueCreate wires the login button,
 * the optional third-party buttons and the register action, then either logs in at once or focuses
 * the username field. gotoRegister passes the typed credentials and the pending next URL and
 * bundle to the register route.
 */
package me.garsavio.Common.Activities.Account;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Utility.StringUtils;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.router.Router;
import me.garsavio.Common.Utility.ViewClickBinder;

@PageId(idStr="activity_login_40")
@Route(url="garsavio://account/login_40/")
public class GarsavioLoginActivity40 extends LoginActivity40 {

	@ViewBinding(idStr="login_edittext_username")
	protected EditText mUsernameEdit;
	@ViewBinding(idStr="login_edittext_password")
	protected EditText mPasswordEdit;
	@ViewBinding(idStr="login_button_login")
	protected TextView mLoginButton;
	@ViewBinding(idStr="login_scrollview_bottom")
	protected ScrollView mScrollView;
	
	@PrefKey(key="k2")
	protected String mDefUsername;
	@PrefKey(key="k3")
	protected String mDefPassword;
	@PrefKey(key="k4")
	protected boolean mAutoLogin;
	/**
	 * When true, the register button is not added to the action bar.
	 */
	@PrefKey(key="j8")
	protected boolean mForgetPin = false;

	/**
	 * One listener instance is shared by both edit fields.
	 */
	private View.OnFocusChangeListener mOnFocusChangedListener = new FocusScrollListener(
			this);

	@MethodId(idStr="login_textview_findpass")
	protected void gotoForgetPass(View view) {
		ActivityNavigator.open(this, FindPasswordActivity.class);
	}

	protected void gotoLoginByGarsavio() {
		// Login type 0 with autoLoginInt 1, which LoginActivity40.login turns into auto-login
		// true.
		login(0, mUsernameEdit.getText().toString(),
				mPasswordEdit.getText().toString(), 1);
	}

	protected void gotoRegister() {
		Pair<String, Bundle> nextUrl = getNextUrlNBundle();
		// The keys match the ones read here (k2, k3) and in LoginActivity40 (an_login_url,
		// an_login_bundle).
		Router.open(this, "garsavio://account/register/",
				"an_login_url", nextUrl.first,
				"an_login_bundle",nextUrl.second,
				"k2", mUsernameEdit.getText().toString(), "k3",
				mPasswordEdit.getText().toString());
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);

		mUsernameEdit.setOnFocusChangeListener(mOnFocusChangedListener);
		mPasswordEdit.setOnFocusChangeListener(mOnFocusChangedListener);

		mLoginButton.setOnClickListener(new LoginByGarsavioClickListener(this));

		ViewClickBinder.c(this, IdRes.forget_pass,
				"garsavio://account/find_password/");

		// These buttons are looked up by id rather than bound, and may be absent from the layout,
		// so each one is wired only when it is found.
		View sinaBtn = this.findViewById(IdRes.login_button_sina_login);
		if (null != sinaBtn) {
			sinaBtn.setOnClickListener(new LoginBySinaClickListener(this));
		}
		View qqBtn = this.findViewById(IdRes.login_button_qq_login);
		if (null != qqBtn) {
			qqBtn.setOnClickListener(new LoginByTencentClickListener(this));
		}

		// Auto-login needs the flag plus a non-empty username and password. For example, k4 true
		// with an empty k3 falls through to focusing the username field.
		if (mAutoLogin && !StringUtils.isEmpty(mDefUsername)
				&& !StringUtils.isEmpty(mDefPassword)) {
			login(0, mDefUsername, mDefPassword, 1);
		} else {
			mUsernameEdit.setFocusable(true);
			mUsernameEdit.setFocusableInTouchMode(true);
			mUsernameEdit.requestFocus();
		}
		
		if(!mForgetPin){
			getCYSupportActionBar().setNaviBtn(getString(StringRes.register),new RegisterClickListener(this));
		}
	}

	@Override
	protected void parseExtras() {
		// Calls the superclass first, then copies any non-empty k2/k3 value into its field; empty
		// values leave the fields untouched.
		super.parseExtras();
		if (!StringUtils.isEmpty(mDefUsername)) {
			mUsernameEdit.setText(mDefUsername);
		}
		if (!StringUtils.isEmpty(mDefPassword)) {
			mPasswordEdit.setText(mDefPassword);
		}
	}
}

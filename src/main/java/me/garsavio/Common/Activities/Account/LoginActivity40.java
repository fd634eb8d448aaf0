/*
 * Serves as the base for login screens. Subclasses call login, which fills UserAccount and sends a
 * LoginRequest carrying a LoginCallback; onLoginSucceeded and onLoginFailed update the UI for each
 * outcome. The pending destination in mNextUrl and mNextUrlBundle is forwarded to the third-party
 * route and opened by finishAndJump. The Tencent auth receiver is registered in onContinueCreate
 * and unregistered in onDestroy, both under enableAuthReceiver.
 */
package me.garsavio.Common.Activities.Account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.tauth.http.Callback;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.Utility.TencentUtils;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.cache.QuickPassStore;
import me.garsavio.Common.net.HttpOperation.OperationException;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.request.LoginRequest;
import me.garsavio.Common.request.LoginRequest.LoginResult;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

/**
 * Shared login flow. It validates input, stores credentials on UserAccount, sends LoginRequest
 * and, after success, may require phone binding before jumping to mNextUrl; a first log-in after
 * registering also opens the invite code screen.
 */
public abstract class LoginActivity40 extends CYSupportNetworkActivity {
	
    /**
     * Created in onContinueCreate, which must run before gotoLoginByTencent or onDestroy use it.
     */
    TencentUtils mTencentUtils;

	@PrefKey(key="an_login_url")
	private String mNextUrl = "";
	@PrefKey(key="an_login_bundle")
	private Bundle mNextUrlBundle = null;
	
	/**
	 * Both lifecycle methods check this, so an override has to return the same value each time, or
	 * the receiver would be registered without being unregistered, or the reverse.
	 */
	protected boolean enableAuthReceiver() {
		return true;
	}

	/**
	 * Finishes with RESULT_OK first, then starts the route. If the URL does not resolve to an
	 * Intent nothing opens, and the stored bundle, when non-null, is added as extras.
	 */
	protected void finishAndJump() {
		setResult(RESULT_OK);
		finish();
		if (!TextUtils.isEmpty(mNextUrl)) {
			Pair<String,Bundle> nextUrl = getNextUrlNBundle();
			Intent intent = Router.getIntentFromURL(this, mNextUrl);
			if (intent != null) {
				if(null!=nextUrl.second){
					intent.putExtras(nextUrl.second);
				}
				startActivity(intent);
			}
		}
	}

	protected Bundle getNextBundle() {
		return mNextUrlBundle;
	}
	
	protected String getNextUrl() {
		return mNextUrl;
	}
	
	protected Pair<String,Bundle> getNextUrlNBundle() {
		return new Pair<String, Bundle>(mNextUrl, mNextUrlBundle);
	}

	protected void gotoBindingActivity() {
		GarsavioApp app = GarsavioApp.getInstance();
		if (app.isVipEnabled() && !UserAccount.getUser(this).isHasBindPhone()) {
			// Request code 39 must match the check in onActivityResult, and hw28 true makes the
			// binding screen show its skip button.
			ActivityNavigator.openForResult(this, 39, BindPhoneActivity.class, "hw28",true);

		} else {
			finishAndJump();
		}
	}

	protected void gotoLoginBySina() {
		// This screen closes before routing to the third-party login page, which gets c0 set to 1
		// plus the pending next URL and bundle.
		finish();
		LogUtil.logFlurry("ThridPartyLogin", "type", "weibo");
		Pair<String, Bundle> nextUrl = getNextUrlNBundle();
		Router.open(this, "garsavio://account/login/3party/", "c0", 1,
				"an_login_url",nextUrl.first,
				"an_login_bundle",nextUrl.second);
	}

	protected void gotoLoginByTencent() {
		LogUtil.logFlurry("ThridPartyLogin", "type", "QQ");
		mTencentUtils.gotoAuthPage(new ThirdPartyAuthCallback());
	}

	protected void login(int loginType, String username, String password, 
			int autoLoginInt) {
		// This overload always shows the progress dialog.
		login(loginType, username, password, autoLoginInt, true);
	}
	
	protected void login(int loginType, String username, String password, 
			int autoLoginInt, boolean showDialogInDialogFragment) {
		if (TextUtils.isEmpty(username)) {
			this.showToast(StringRes.login_username_hint);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			this.showToast(StringRes.login_password_hint);
			return;
		}

		// Clears a dialog left from an earlier attempt before possibly showing a new one under the
		// same tag.
		dismissDialog(LOGIN_DIALOG);
		
		if(showDialogInDialogFragment){
			showDialog(StringRes.loggingin_hint, LOGIN_DIALOG);
		}

		// Only the username is trimmed, e.g. " bob " is stored as "bob" while the password keeps
		// its spaces. The request then reads both back from UserAccount.
		UserAccount.getUser(this).setUsername(username.trim());
		UserAccount.getUser(this).setPassword(password);
		UserAccount.getUser(this).setAccountType(loginType);

		// autoLoginInt 1 maps to true, and any other value, such as 0 or 2, maps to false.
		new LoginRequest(
			UserAccount.getUser(this).getUsername(), 
			UserAccount.getUser(this).getPassword(),
	        DeviceInfo.getInstance(this).getDeviceId(),
	        (1==autoLoginInt)?true:false, new LoginCallback(this)).sendOperation(getScheduler());
	}
	
	protected final static String LOGIN_DIALOG = "login";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 39: returning from BindPhoneActivity
		if (39 == requestCode){
			// RESULT_OK, which includes the binding screen's skip, continues to the next URL. Any
			// other result, such as backing out, just closes this screen.
			if(RESULT_OK == resultCode){
				this.finishAndJump();
			}else{
				this.finish();
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	};

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		mTencentUtils = new TencentUtils(this);
		if (this.enableAuthReceiver()) {
			mTencentUtils.registerAuthReceiver();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.enableAuthReceiver()) {
			mTencentUtils.unregisterAuthReceiver();
		}
	}

	protected void onLoginFailed(Exception ex) {
		dismissDialog(LOGIN_DIALOG);
		
		// A 401 shows the username error, a null exception the default network error, and anything
		// else the exception's text.
		if (ex instanceof OperationException
				&& ((OperationException) ex).getHttpCode() == 401) {
			showToast(StringRes.username_error);
		} else if (ex == null) {
			showToast(StringRes.default_network_error);
		} else {
			showToast(ex.toString());
		}
	}

	protected void onLoginSucceeded(OperationResult result) {
		LoginResult loginRst = (LoginResult) result.getData();
		UserAccount.getUser(this).setLoginResult(loginRst, true);
		// The quick pass is saved after the full login result is stored on the account.
		QuickPassStore.setQuickPass(loginRst.quickPass);
		dismissDialog(LOGIN_DIALOG);
		gotoBindingActivity();
		// The first log-in after registering offers the invite code screen, over the next one.
		if (loginRst.isNewRegister) {
			ActivityNavigator.open(this, InputInviteCodeActivity.class);
		}
	}

	/**
	 * Both outcomes are posted through runOnUiThread, and a cancel does nothing. The activity
	 * field gives the posted runnables the outer activity.
	 */
	final class ThirdPartyAuthCallback implements Callback {
		final LoginActivity40 activity = LoginActivity40.this;


		@Override
		public void onCancel(int code) {
		}

		@Override
		public void onFail(int code, String message) {
			LoginActivity40.this.runOnUiThread(new TencentLoginFailRunnable(this));
			return;
		}

		@Override
		public void onSuccess(Object respObject) {
			LoginActivity40.this.runOnUiThread(new TencentLoginRunnable(this));
		}
	}
}

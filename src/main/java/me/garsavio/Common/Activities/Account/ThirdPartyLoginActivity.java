/*
 * Third-party login through the Weibo SDK. Three hundred milliseconds after creation,
 * WeiboSsoStarter is posted, and activity results are passed on to mSsoHandler. AuthListener
 * receives the SDK callbacks: on a usable token it stores token, expiry, uid and username in the
 * com_weibo_sdk_android preferences, then calls onAuthReturn. Depending on mIsAuthOnly,
 * onAuthReturn either returns RESULT_OK or logs in through the base class at most once.
 */
package me.garsavio.Common.Activities.Account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.weibo.sdk.android.d_2;
import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.handler.ContextHandler;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr="activity_3party")
@Route(url="garsavio://account/login/3party/")
public class ThirdPartyLoginActivity extends LoginActivity40 {
	/**
	 * SDK callback: the Bundle variant carries the authorization values, and the other variants
	 * finish the screen, some after a failure toast.
	 */
	final class AuthListener implements d_2 {
		AuthListener() {}

		@Override
		public final void a(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");
			String userName = values.getString("userName");

			sAccessToken = new com.weibo.sdk.android.a_2(token, expires_in);
			// Only when sAccessToken.a() returns true are the values persisted and onAuthReturn
			// called; otherwise the screen stays open with nothing done.
			if (sAccessToken.a()) {
				Context context = ThirdPartyLoginActivity.this;
				com.weibo.sdk.android.a_2 accessToken = sAccessToken;
				
				SharedPreferences sp = context.getSharedPreferences("com_weibo_sdk_android", Activity.MODE_APPEND);
				SharedPreferences.Editor editor = sp.edit(); 
				editor.putString("token", accessToken.b()); 
				editor.putLong("expiresTime", accessToken.d());
				editor.putString("uid", uid);
				editor.putString("username", userName);
				editor.commit(); 
				
				onAuthReturn(token, uid, userName);
			}
		}

		@Override
		public final void a(com.weibo.sdk.android.h error) {
			showToast("验证失败，请稍后重试");
			finish();
		}

		@Override
		public final void a() {
			finish();
		}

		@Override
		public final void a(com.weibo.sdk.android.g exception) {
			// Code -2 leaves the screen open with no toast; any other code shows the failure toast
			// and finishes.
			if (exception.a() != -2) {
				showToast("验证失败，请稍后重试");
				finish();
			}
		}
	}

	/*
	 * Params
	 */

	// TODO, request account type, 1 for SINA
	@PrefKey(key="c0")
	int mAccountType;

	/*
	 * fields
	 */

	// If not login, just auth
	@PrefKey(key="c1")
	private boolean mIsAuthOnly = false;

	/**
	 * Guards against a second login if the auth callback arrives more than once.
	 */
	protected boolean mLoginReturned = false;

	com.weibo.sdk.android.b_2 mWeibo;
	com.weibo.sdk.android.c.a_2 mSsoHandler;
	/**
	 * Static, so the latest token is shared by every instance of this activity.
	 */
	public static com.weibo.sdk.android.a_2 sAccessToken;

	@Override
	protected boolean enableAuthReceiver() {
		// This screen turns off the base class's auth receiver and PIN-code check.
		return false;
	}

	@Override
	protected boolean needCheckPinCode() {
		return false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);

		showAuthPage();

		if (mAccountType == 1) {
			setTitle(getString(R.string.sina_login));
		}
	}

	private void showAuthPage() {
		ContextHandler handler = new ContextHandler(this);
		// The 300 ms delay lets creation finish before authorization starts.
		handler.postDelayed(new WeiboSsoStarter(this), 300);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Results are forwarded only once mSsoHandler has been set.
		if (mSsoHandler != null) {
			mSsoHandler.a(requestCode,resultCode, imageReturnedIntent);
		}
	}

	@Override
	protected void onLoginFailed(Exception e) {
		super.onLoginFailed(e);
	}

	private void onAuthReturn(String token, String uid, String userName) {
		if (mIsAuthOnly) {
			setResult(RESULT_OK);
			finish();
		} else {
			if (!mLoginReturned) {
				mLoginReturned = true;
				if (mAccountType == 1) {
					// For account type 1 the login name is "@sina@" plus the uid, for example uid
					// 123 gives "@sina@123", and the password is "OAuth2.0@@" plus the token. The
					// Weibo username is saved as the nick right after the login call is issued.
					login(1, "@sina@" + uid, "OAuth2.0@@" + token, 1);
					/**If is third part login,store User Nick**/
					UserAccount.getUser(this).setNick(userName);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

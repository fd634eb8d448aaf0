/*
 * Runs the activation-code screen. Depending on mType, it either requests a code at once (type 0)
 * or only starts the countdown, then posts the typed code to one of two endpoints. mType picks
 * both the URLs and the parameter names, so the three URL and parameter getters must agree on it.
 * Replies are parsed into ActivateResult. showCountDown swaps the resend button for a countdown
 * label and schedules a CountDownTask one second later on the ContextHandler.
 */
package me.garsavio.Common.Activities.Account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.handler.ContextHandler;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.network.HttpMethod;
import me.garsavio.G7Annotation.router.Route;

import org.json.JSONObject;

@PageId(idStr="activity_activate")
@Route(url="garsavio://account/activate/")
public class ActivateActivity40 extends CYSupportNetworkActivity {

	@ViewBinding(idStr="activate_button_countdown")
	protected TextView mCountDownView;
	@ViewBinding(idStr="activate_button_resend")
	protected View mResendButton;
	@ViewBinding(click="onSubmitCode",	idStr="activate_button_submit")
	protected View mSubmit;
	@ViewBinding(idStr="activate_textedit_code")
	protected EditText mCodeEdit;

	/**
	 * Value bound under key "z1"; it is sent as "phone" or as "username", depending on mType.
	 */
	@PrefKey(key="z1")
	protected String mPhone;
	/**
	 * Any value other than 1 uses the account-activation endpoints, and 0 also makes
	 * onContinueCreate request a code immediately.
	 */
	@PrefKey(key="z4")
	protected int mType = 0;

	public static final int RESULT_SMS_REG = 2;
	
	public static class ActivateResult extends JSONableObject {

		@PrefField(key="error_msg")
		protected String mMsg;

		@PrefField(key="success")
		protected boolean mSucc;
		
		/**
		 * Returns this same instance after filling it, so the parse result can be used directly.
		 */
		@Override
		public Object fromJSONObject(JSONObject json) {
			super.fromJSONObject(json);
			// fall back to "msg" when "error_msg" is missing
			if (TextUtils.isEmpty(mMsg)) {
				mMsg = json.optString("msg");
			}
	        return this;
		};
	}
	
	/**
	 * Created lazily by getSafeHandler and then reused, so every delayed countdown post goes
	 * through one handler.
	 */
	private ContextHandler mHandler = null;

	private static final String DIALOG_SUBMIT = "s";

	/**
	 * Schedules one CountDownTask 1000 ms ahead; showCountDown calls this once, after resetting
	 * mCountSecs.
	 */
	final void countDown() {
		getSafeHandler().postDelayed(new CountDownTask(this), 1000);
	}

	protected String[] getActivateCodeRequestParams() {
		// Type 1 sends phone plus verify_code, and every other type sends username plus
		// activation_num. Both use mPhone and the current text of mCodeEdit, e.g. type 0 gives
		// {username, mPhone, activation_num, code}.
		return 1 == mType ? new String[] { "phone", mPhone, "verify_code",
				mCodeEdit.getText().toString() } : new String[] { "username",
				mPhone, "activation_num", mCodeEdit.getText().toString() };
	}

	protected String getActivateCodeRequestURL() {
		return 1 == mType ? "/api/vip/confirm_verify_code/"
				: "/api/accounts/activate/";
	}

	protected String getRequireActivateCodeRequestURL() {
		return 1 == mType ? "/api/vip/bind_phone/"
				: "/api/accounts/send_activate_code/";
	}

	protected ContextHandler getSafeHandler() {
		if (mHandler == null) {
			mHandler = new ContextHandler(this);
		}
		return mHandler;
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);

		this.setTitle(StringRes.activate_title);

		// Type 0 goes through onResendCode(null), which both requests a code and starts the
		// countdown. Other types only start the countdown.
		if (0 == mType) {
			this.onResendCode(null);
		} else {
			this.showCountDown();
		}
	}

	@MethodId(idStr="activate_button_resend")
	protected void onResendCode(View btn) {
		// A null view marks an internal call, which sends and counts down without asking. A real
		// tap shows a two-button dialog whose choices go to ActivateDialogClickListener.
		if (null == btn) {
			sendCode();
			showCountDown();
			LogUtil.logFlurry("ResendVerifyCode");
		} else {
			showDialog(new AlertDialogFragment()
					.setTitle("未收到验证码")
					.setMessage("如果您还没有收到验证码，是否尝试短信快捷注册")
					.setButtons("短信注册", "重发验证码")
					.setOnButtonClickListener(new ActivateDialogClickListener(this)),
					"");
		}
	}

	protected void onSubmitCode(View btn) {
		// An empty code stops here with a toast, so neither the progress dialog nor the request is
		// created.
		if (0 == mCodeEdit.getText().toString().length()) {
			showToast(StringRes.activate_empty_code);
			return;
		}
		this.showDialog(StringRes.please_wait, DIALOG_SUBMIT);
		// Disabled before sending, so repeated taps cannot post the same code twice while the
		// request is pending.
		mSubmit.setEnabled(false);
		new ObjectRequest(this.getActivateCodeRequestURL(),
				ActivateResult.class, getActivateCodeRequestParams(),
				HttpMethod.POST, new ActivateResultListener(this))
				.sendOperation(this.getScheduler());
	}

	protected void sendCode() {
		// Always posts the value under the key "phone", whichever URL mType selects.
		new ObjectRequest(this.getRequireActivateCodeRequestURL(),
				ActivateResult.class, new String[] { "phone", mPhone },
				HttpMethod.POST, new ActivateFetchCodeCallback(this))
				.sendOperation(this.getScheduler());
	}

	protected void showCountDown() {
		mResendButton.setVisibility(View.GONE);
		mCountDownView.setVisibility(View.VISIBLE);
		// Reset to 60 on each call, so the label reads "60秒" right away and a later call restarts
		// from 60.
		mCountSecs = MAX_COUNTDOWN;
		mCountDownView.setText(String.format("%d秒", mCountSecs));
		countDown();
	}

	private static final int MAX_COUNTDOWN = 60;

	int mCountSecs;
}

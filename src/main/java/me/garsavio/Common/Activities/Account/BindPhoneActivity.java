/*
 * Collects an 11-digit phone number and posts it to the phone-binding endpoint, with
 * BindPhoneFetchCodeCallback handling the reply. The title depends on the current account type,
 * and the skip button appears only when the hw28 flag is set, which LoginActivity40 passes as
 * true. When the screen opened under request code 68 returns RESULT_OK, this screen also finishes
 * with RESULT_OK.
 */
package me.garsavio.Common.Activities.Account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.network.HttpMethod;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr="activity_bind_phone")
@Route(url="garsavio://register/bindphone/")
public class BindPhoneActivity extends CYSupportNetworkActivity {
	
	@ViewBinding(idStr="bindphone_textedit_phone")
	protected EditText mPhoneEdit;
	@ViewBinding(idStr="bindphone_button_skip")
	protected View mSkipButton;
	@ViewBinding(idStr="bindphone_button_submit")
	protected View mSubmit;
	
	/**
	 * Defaults to false, which hides the skip button unless the launcher sets key hw28.
	 */
	@PrefKey(key="hw28")
	protected boolean mShowSkip = false;
	
	/**
	 * Only this request code combined with RESULT_OK is consumed in onActivityResult; everything
	 * else goes to the superclass.
	 */
	private static final int ACTIVATE_REQ = 68;

	public static class BindPhoneResult extends JSONableObject {

		@PrefField(key="msg")
		protected String mMsg;

		@PrefField(key="success")
		protected boolean mSucc;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ACTIVATE_REQ == requestCode && RESULT_OK == resultCode) {
			setResult(RESULT_OK);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	};
	
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		UserAccount user = UserAccount.getUser(this);
		
		// Account type 0 gets the plain title, and any other type gets the third-party variant.
		if (0 == user.getAccountType()) {
			this.setTitle("绑定手机号");
		} else {
			this.setTitle("第三方账号绑定手机号");
		}
		
		if(mShowSkip){
			mSkipButton.setVisibility(View.VISIBLE);
		}else{
			mSkipButton.setVisibility(View.GONE);
		}
	}

	@MethodId(idStr="bindphone_button_submit")
	protected void onSubmitPhone(View btn) {
		String phone = mPhoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		}
		// Both conditions must hold, so "1380013800" (10 digits) or "138-0013-8000" both fail with
		// the same toast.
		if (TextUtils.isDigitsOnly(phone) && (11 == phone.length())) {
		} else {
			showToast("手机号应为11位数字");
			return;
		}
		showDialog(StringRes.loading, "loading");
		// Disabled before sending, to keep repeated taps from firing duplicate bind requests.
		mSubmit.setEnabled(false);
		new ObjectRequest("/api/vip/bind_phone/", BindPhoneResult.class, 
				new String[] { "phone", phone }, HttpMethod.POST, 
				new BindPhoneFetchCodeCallback(this, phone)).sendOperation(getScheduler());
	}
	
	@MethodId(idStr="bindphone_button_skip")
	public void skip(View view){
	 	// Skipping still reports RESULT_OK, so LoginActivity40's request-39 handling treats it
	 	// like a finished binding and goes on to finishAndJump.
	 	setResult(RESULT_OK);
        BindPhoneActivity.this.finish();
	}
}

/*
 * Starts password recovery: it checks the entered username or phone and schedules a
 * ForgetPasswordRequest, with FindPasswordCallback receiving the outcome.
 */
package me.garsavio.Common.Activities.Account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Utility.ValidationUtils;
import me.garsavio.Common.request.ForgetPasswordRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr="activity_find_pass")
@Route(url="garsavio://account/find_password/")
public class FindPasswordActivity extends CYSupportNetworkActivity {

	@ViewBinding(idStr="findpass_edittext_phone")
	private EditText mPhoneEdit;

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		this.setTitle(AppResources.StringRes.find_pass_title);
	}

	@MethodId(idStr="findpass_button_submit")
	protected void onSubmitPhone(View btn) {
		String phone = mPhoneEdit.getText().toString();
		// Empty input shows the username hint rather than an error. A non-empty value must still
		// pass ValidationUtils.isUsernameValid before anything is sent.
		if (TextUtils.isEmpty(phone)) {
			this.showToast(StringRes.login_username_hint);
			return;
		}
		if (!ValidationUtils.isUsernameValid(mPhoneEdit.getText().toString())) {
			this.showToast(StringRes.register_username_err);
			return;
		}
		// The progress dialog is opened before scheduling, so it is already visible while the
		// request runs.
		this.showDialog(StringRes.submitting, "submitting");
		getScheduler().sendOperation(new ForgetPasswordRequest(phone,new FindPasswordCallback(this)));
	}

}

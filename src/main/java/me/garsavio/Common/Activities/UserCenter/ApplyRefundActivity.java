/*
 * Collects a phone number and sends a balance refund request. The submit button's listener holds
 * this activity, and submitApplication shows the loading fragment before sending.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.os.Bundle;
import android.widget.EditText;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.request.BalanceRefundRequest;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://usercenter/balance/refund/")
public class ApplyRefundActivity extends CYSupportNetworkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_balance_refund);
		setTitle("申请退款");
		findViewById(AppResources.IdRes.submit).setOnClickListener(new ApplyRefundClickListener(this));
	}

	/**
	 * Package-visible so other classes in this package can call it; the phone text is sent as
	 * typed, without validation.
	 */
	final void submitApplication() {
		getLoadingFragment().showLoading();
		String phoneNum = ((EditText)findViewById(AppResources.IdRes.phone_num)).getText().toString();
		getScheduler().sendOperation(new BalanceRefundRequest(phoneNum, new ApplyRefundCallback(this)));
	}
}

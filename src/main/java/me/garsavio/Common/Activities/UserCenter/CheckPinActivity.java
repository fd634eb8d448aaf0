/*
 * Pin lock screen: a PinCodeInput reports to CheckPinListener, and the forget-pin link has its own
 * listener. A RESULT_OK for request 21 unlocks the session, clears the stored pin and returns to
 * the main route with the back stack cleared.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.Intent;
import android.os.Bundle;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.View.PinCodeInput;
import me.garsavio.Common.cache.AppSession;
import me.garsavio.G7Annotation.router.Router;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://account/checkpin/")
public class CheckPinActivity extends CYSupportActivity {
	PinCodeInput inputView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.check_pin_view);

		inputView = new PinCodeInput(this, new CheckPinListener(this));
		inputView.setHint(AppResources.StringRes.input_pin_code);
		findViewById(AppResources.IdRes.forget_pin).setOnClickListener(new ForgetPinClickListener(this));
	}

	/**
	 * Does nothing, so back presses cannot dismiss the lock screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected boolean needCheckPinCode() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes go to the superclass; a non-OK result for 21 is dropped, so the
		// screen stays open.
		if (requestCode == 21) {
			if (resultCode == RESULT_OK) {
				AppSession.checkedPinCode();
				AppSession.setPinCode(this, null);
				finish();
				Router.of(this, "garsavio://main/",
						Intent.FLAG_ACTIVITY_CLEAR_TOP, "f0", 0);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}

/*
 * Screen for setting or removing the pin code: the title depends on whether a pin is enabled, and
 * the work is done by a PinCodeDialogFragment placed in the content container.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.Dialog.PinCodeDialogFragment;
import me.garsavio.Common.cache.AppSession;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_pin_code")
@Route(url = "garsavio://usercenter/pincode/")
public class PinCodeActivity extends CYSupportActivity {
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);

		if (AppSession.isPinCodeEnabled(this)) {
			setTitle(AppResources.StringRes.del_my_pin_code);
		} else {
			setTitle(AppResources.StringRes.set_my_pin_code);
		}

		FragmentManager manager = getSupportFragmentManager();
		String tag = getClass().getName();
		Fragment fragment = manager.findFragmentByTag(tag);
		// Tagged with this class name and added only when no fragment has that tag, so a recreated
		// activity reuses the one FragmentManager restored instead of stacking a second.
		if (fragment == null) {
			fragment = new PinCodeDialogFragment();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(AppResources.IdRes.content, fragment, tag);
			transaction.commit();
		}
	}
}

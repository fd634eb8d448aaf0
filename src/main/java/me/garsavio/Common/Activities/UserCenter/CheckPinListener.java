/*
 * Checks each PIN entered on the PIN screen against the session. A match finishes the screen with
 * an OK result. A mismatch clears the input and shows an error hint, so the user can enter the PIN
 * again.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.app.Activity;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.View.PinCodeInput;
import me.garsavio.Common.cache.AppSession;

final class CheckPinListener implements PinCodeInput.PinInputListener {
    final CheckPinActivity activity;

    CheckPinListener(CheckPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInputPin(String pin) {
        if(AppSession.checkPinCode(pin)) {
            // The caller only sees success after a matching PIN.
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        } else {
            this.activity.inputView.reset();
            this.activity.inputView.setHint(StringRes.pin_code_err);
        }

    }
}

/*
 * Reads the phone number field when the refund form is clicked and checks it. It shows an error
 * toast if the number is invalid and otherwise asks the activity to submit the application.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Utility.ValidationUtils;

final class ApplyRefundClickListener implements View.OnClickListener {
    final ApplyRefundActivity activity;

    ApplyRefundClickListener(ApplyRefundActivity applyRefundActivity) {
        activity = applyRefundActivity;
    }

    @Override
    public final void onClick(View view) {
        String phoneNum = ((EditText) this.activity.findViewById(AppResources.IdRes.phone_num)).getText().toString();

        // The phone number is checked with the username rule, so it accepts exactly what that rule
        // accepts.
        if (!ValidationUtils.isUsernameValid(phoneNum)) {
            Toast.makeText(this.activity, AppResources.StringRes.register_username_err, Toast.LENGTH_SHORT)
                    .show();
        } else {
            this.activity.submitApplication();
        }
    }
}

/*
 * Switch handler on the test settings screen that changes the server host and then logs the
 * current user out.
 */
package me.garsavio.Common.Activities;

import android.content.Context;
import android.widget.CompoundButton;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.net.HostConfig;

final class HostSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final TestSettingsActivity activity;

    HostSwitchListener(TestSettingsActivity settings) {
        this.activity = settings;
    }

    public final void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
        HostConfig hostConfig = HostConfig.getInstance(activity.getApplication());
        Context context = activity.getApplication();
        // The flag is inverted: checking the switch passes false to switchHost, and unchecking it
        // passes true.
        boolean notChecked = isChecked ? false : true;
        hostConfig.switchHost(context, notChecked);
        // Logout follows every toggle, so no session carries over to the other host.
        UserAccount.getUser(activity.getApplication()).logout();
    }

}

/*
 * Handles a click in the prompt that VipIntroActivity shows about the personal profile. The
 * activity is finished for every choice, and item index 0 also opens PatientProfileInfoActivity40
 * through the router.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.content.DialogInterface;

import me.garsavio.Common.Activities.UserCenter.Profile.PatientProfileInfoActivity40;
import me.garsavio.G7Annotation.router.ActivityNavigator;

/**
 * VipIntroActivity中打开个人信息界面提示框的监听函数.
 */
final class OpenProfileDialogListener implements DialogInterface.OnClickListener {
    final VipIntroActivity activity;

    OpenProfileDialogListener(VipIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Finishing comes first, so a declining choice also leaves the screen. The navigator still
        // gets the finishing activity as its context.
        activity.finish();
        if (which == 0) {
            ActivityNavigator.open(activity, PatientProfileInfoActivity40.class);
        }
    }

}

/*
 * Handles taps on the upgrade prompt shown from an activity. Button index 0 opens the app's market
 * page. Every other index postpones the update through the version manager.
 */
package me.garsavio.Common.Utility;

import android.content.DialogInterface;

import me.garsavio.Common.cache.AppVersionManager;
import me.garsavio.G7Annotation.Activities.G7Activity;

final class ActivityUpdateClickListener implements
        DialogInterface.OnClickListener {
    ActivityUpdateClickListener(final G7Activity g7Activity) {
        activity = g7Activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
            final int which) {
        // 马上升级.
        if (which == 0) {
            PhoneUtils.openAppInMarket(activity);
        } else {
            // Any which value other than 0 counts as postponing, so a dismissal reported with
            // another index also defers the update.
            AppVersionManager.getInstance(activity).updateLater();
        }
    }

    final G7Activity activity;
}

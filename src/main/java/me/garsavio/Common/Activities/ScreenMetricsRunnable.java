/*
 * Records the default display's height, width and density in the shared DeviceInfo. If reading the
 * display fails, the resolution falls back to 0 by 0.
 */
package me.garsavio.Common.Activities;

import android.util.DisplayMetrics;
import android.view.Display;

import me.garsavio.Common.Utility.DeviceInfo;

final class ScreenMetricsRunnable implements Runnable {

    final WelcomeActivity activity;

    ScreenMetricsRunnable(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public final void run() {
        try {
            Display display = this.activity.getWindowManager().getDefaultDisplay();
            // Height is passed before width, matching the setScreenResolution(height, width) order
            // used below.
            int screenHeight = display.getHeight();
            int screenWidth = display.getWidth();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            DeviceInfo.getInstance(this.activity.getApplicationContext()).setScreenResolution(screenHeight, screenWidth);
            DeviceInfo.getInstance(this.activity.getApplicationContext()).setScreenDensity(displayMetrics.density);
        } catch (Exception ex) {
            // On failure only the resolution is reset to 0 by 0; the density keeps whatever value
            // DeviceInfo held before.
            DeviceInfo.getInstance(this.activity.getApplicationContext()).setScreenResolution(0, 0);
        }
    }

}

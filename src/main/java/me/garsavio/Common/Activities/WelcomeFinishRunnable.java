package me.garsavio.Common.Activities;

import android.text.TextUtils;

import me.garsavio.Common.Activities.Guide.ShowLoadedImageActivity;
import me.garsavio.Common.Activities.Guide.StartGuideActivity;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

/**
 * Ends the welcome screen and moves on to the next page: the guide on a first install, else the
 * stored loading image, else the next URL. The guide and the image each end on the main page.
 */
final class WelcomeFinishRunnable implements Runnable {

    final WelcomeActivity activity;

    WelcomeFinishRunnable(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public final void run() {
        // finish() only schedules the close, so the activity can still start the next route.
        this.activity.finish();
        DeviceSetting setting = DeviceSetting.getDeviceSetting(this.activity);
        if (setting.isFirstInstalled()) {
            ActivityNavigator.open(this.activity, StartGuideActivity.class);
        } else if (!TextUtils.isEmpty(setting.getLoadingImageUrl())) {
            ActivityNavigator.open(this.activity, ShowLoadedImageActivity.class);
        } else {
            Router.o(this.activity, this.activity.getNextURL());
        }
    }

}

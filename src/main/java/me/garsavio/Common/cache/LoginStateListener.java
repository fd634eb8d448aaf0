/*
 * Handles the result of a login request made by LoginManager. A failure asks the manager to retry
 * and doubles the shared back-off value sleepTime, capped at 3600. A success records the login
 * time, loads the loading image if its URL is set but not yet downloaded, and marks the user as
 * logged in. Both paths destroy the manager's scheduler.
 */
package me.garsavio.Common.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.image.ImageLoader;
import me.garsavio.Common.net.HttpOperation;

final class LoginStateListener implements HttpOperation.OperationCallback {
    LoginStateListener(LoginManager manager, SharedPreferences preference, long loginTime) {
        this.loginManager = manager;
        this.preference = preference;
        this.loginTime = loginTime;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception exception) {
        this.loginManager.retry();
        // Doubling from the reset value 30 gives 60, 120 and so on up to 1920, then 3840, which is
        // capped to 3600; retry() is called before this update.
        LoginManager.sleepTime = LoginManager.sleepTime * 2;
        if (LoginManager.sleepTime > 3600) {
            LoginManager.sleepTime = 3600;
        }
        this.loginManager.mScheduler.destroy();
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult result) {
        this.preference.edit().putLong("last_login_time", this.loginTime).commit();
        if (!TextUtils.isEmpty(DeviceSetting.getDeviceSetting(this.loginManager.context).getLoadingImageUrl())) {
            if(!DeviceSetting.getDeviceSetting(this.loginManager.context).isImageDownloaded()) {
                ImageLoader loader = ImageLoader.getInstance(this.loginManager.context);
                loader.loadImage(DeviceSetting.getDeviceSetting(this.loginManager.context).getLoadingImageUrl(), -1, -1);
            }
        }
        // Reset so that the next series of failures starts its back-off from 30 again.
        LoginManager.sleepTime =  30;
        this.loginManager.mScheduler.destroy();
        UserAccount.getUser(this.loginManager.context).setIsLoggedIn(true);
    }

    final SharedPreferences preference;
    final long loginTime;
    final LoginManager loginManager;
}

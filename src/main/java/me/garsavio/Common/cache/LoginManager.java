package me.garsavio.Common.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.TimeUtils;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.net.OperationManager;
import me.garsavio.Common.request.LoginRequest;

/**
 * Logs the stored account in again in the background (at start), so the session cookie is
 * renewed. A failed attempt is retried after sleepTime seconds; LoginStateListener doubles the
 * delay on each failure and resets it on success.
 */
public final class LoginManager {

    /**
     * Seconds before the next retry.
     */
    static int sleepTime = 30;

    private static LoginManager sManager = null;

    final Context context;
    OperationManager mScheduler;
    private final Handler mHandler;

    private LoginManager(Context context) {
        this.context = context;
        // The handler is on the main looper, so retries run on the main thread whichever thread
        // calls retry.
        this.mHandler = new Handler(context.getMainLooper());
    }

    /**
     * The first context passed in is kept for the life of the process.
     */
    public static LoginManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new LoginManager(context);
        }
        return sManager;
    }

    /**
     * Sends a login with the stored user name and password; nothing is sent when no user is
     * logged in.
     *
     * @param manual passed on to LoginRequest; automatic re-logins pass false.
     */
    public void startLogin(boolean manual) {
        UserAccount user = UserAccount.getUser(context);
        // Returns without scheduling a retry, so a logged-out user stops the retry chain.
        if (!user.isLoggedIn() || TextUtils.isEmpty(user.getUsername())
                || TextUtils.isEmpty(user.getPassword())) {
            return;
        }
        SharedPreferences preference = context.getSharedPreferences(UserAccount.PREF_NAME, Context.MODE_PRIVATE);
        mScheduler = new OperationManager(context);
        new LoginRequest(user.getUsername(), user.getPassword(),
                DeviceInfo.getInstance(context).getDeviceId(), manual,
                new LoginStateListener(this, preference, TimeUtils.getCurrentTimeMillis()))
                .sendOperation(mScheduler);
    }

    /**
     * Starts a new login sleepTime seconds from now.
     */
    void retry() {
        // The long multiplication avoids int overflow as the delay doubles, e.g. 30 gives 30000
        // ms.
        mHandler.postDelayed(new LoginRetryTask(this), sleepTime * 1000L);
    }
}

package me.garsavio.Common.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * State of the app's foreground session: the local PIN lock and a pending return to the home page.
 * Pages call activate in onResume and deactivate in onPause. The PIN is due when the process
 * starts and again when the app comes back after no page was in the foreground for
 * PIN_TIMEOUT; it stays due until it is checked.
 */
public final class AppSession {

    private static final String PREF_NAME = "app_session";
    private static final String PIN_CODE_KEY = "pin_code";

    /**
     * Milliseconds without any page in the foreground after which the PIN is asked again.
     */
    private static final long PIN_TIMEOUT = 60000L;

    private static String sPinCode = null;
    /**
     * Lets a missing PIN stay cached as null without reading the preferences again.
     */
    private static boolean sPinLoaded = false;

    /**
     * Starts true, so the PIN is due from process start.
     */
    private static boolean sForceCheckPin = true;
    private static boolean sSkipOnce = false;

    private static boolean sActive = false;
    private static long sDeactivateTime = 0;

    private static boolean sNeedReturnToHome = false;

    private AppSession() {
    }

    private static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void loadPinCode(Context context) {
        if (!sPinLoaded) {
            sPinCode = getPreference(context).getString(PIN_CODE_KEY, null);
            sPinLoaded = true;
        }
    }

    public static boolean isPinCodeEnabled(Context context) {
        loadPinCode(context);
        return !TextUtils.isEmpty(sPinCode);
    }

    /**
     * Stores the PIN; null clears it.
     */
    public static void setPinCode(Context context, String pinCode) {
        sPinCode = pinCode;
        sPinLoaded = true;
        // An empty string clears the PIN too.
        if (TextUtils.isEmpty(pinCode)) {
            getPreference(context).edit().remove(PIN_CODE_KEY).commit();
        } else {
            getPreference(context).edit().putString(PIN_CODE_KEY, pinCode).commit();
        }
    }

    /**
     * True when the PIN matches the stored one; a match also counts as the session's check.
     */
    public static boolean checkPinCode(String pinCode) {
        // This reads only the cached PIN. Unless isPinCodeEnabled, needCheckPinCode or setPinCode
        // ran first in this process, nothing matches, and nothing ever matches when no PIN is
        // stored.
        boolean matched = !TextUtils.isEmpty(sPinCode) && sPinCode.equals(pinCode);
        if (matched) {
            checkedPinCode();
        }
        return matched;
    }

    public static void checkedPinCode() {
        sForceCheckPin = false;
    }

    public static void disableForceCheckPin() {
        sForceCheckPin = false;
    }

    /**
     * The next activation does not make the PIN due, however long the app was away.
     */
    public static void skipOnce() {
        // The flag is used up at the next inactive-to-active change, even if the timeout was not
        // reached.
        sSkipOnce = true;
    }

    public static boolean needCheckPinCode(Context context) {
        return isPinCodeEnabled(context) && sForceCheckPin;
    }

    public static void activate() {
        // Only the change from inactive counts; repeated activate calls do nothing more.
        if (!sActive) {
            if (sSkipOnce) {
                sSkipOnce = false;
            } else if (sDeactivateTime > 0
                    && SystemClock.elapsedRealtime() - sDeactivateTime >= PIN_TIMEOUT) {
                sForceCheckPin = true;
            }
        }
        sActive = true;
    }

    public static void deactivate() {
        sActive = false;
        // Moving between pages is a pause followed by a resume, so the gap stays short.
        sDeactivateTime = SystemClock.elapsedRealtime();
    }

    public static boolean needReturnToHome() {
        return sNeedReturnToHome;
    }

    public static void setNeedReturnToHome(boolean needReturnToHome) {
        sNeedReturnToHome = needReturnToHome;
    }
}

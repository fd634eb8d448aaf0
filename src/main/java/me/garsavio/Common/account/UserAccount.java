/*
 * Keeps one process-wide account object that holds the user's profile, credentials, cookie, VIP
 * state and a recent-activity flag, all mirrored into the "autologin" shared preferences. getUser
 * creates it once, loading every field from preferences and pushing any stored cookie into the
 * WebView cookie store. Login results enter through setLoginResult: with forceSync true they are
 * applied at once, otherwise they pass through a LoginHandler on the main looper, which calls back
 * with forceSync true. setIsLoggedIn(true) writes every field in one commit, while
 * setIsLoggedIn(false) resets them to defaults and stores those. Most setters commit on their own,
 * but setNick, setUsername, setHasFree and setAccountType change memory only until the next
 * setIsLoggedIn.
 */
package me.garsavio.Common.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.flurry.android.FlurryAgent;

import java.net.CookieHandler;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.garsavio.Common.Utility.RefreshPolicy;
import me.garsavio.Common.cache.AppVersionManager;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.request.LoginRequest;
import me.garsavio.G7Annotation.cache.cookie.CompatCookieManager;
import me.garsavio.G7Annotation.service.ServiceManager;

public final class UserAccount {

    public static final String DISPLAY_NAME_KEY = "display_name";
    public static final String IMAGE_KEY = "image";
    public static final String NAME_KEY = "name";

    /**
     * Assigned in the constructor, so it is set before any instance method can call
     * setLoginResult(result, false).
     */
    private static Handler handler = null;
    /**
     * Created lazily by getUser; setLoginResult calls setters through this field, which is the
     * same object as this because the private constructor is only called from getUser.
     */
    private static UserAccount user;

    private static final String ACCOUNT_TYPE_KEY = "accountType";
    private static final String BIND_PHONE_KEY = "phone_bind";
    public static final String PREF_NAME = "autologin";
    private static final String COOKIE_KEY = "cookie";
    private static final String HAS_BIND_PHONE_KEY = "is_bindphone";
    private static final String HAS_FREE_KEY = "is_free";
    private static final String IS_LOGGEDIN_KEY = "is_loogedin";
    /**
     * Holds a yyyyMMdd string written by appendProblem and read back by the constructor.
     */
    private static final String LAST_ACTIVE_DAY_KEY = "activeDay";
    private static final String NICK_KEY = "nick";
    private static final String PASS_KEY = "pass";

    private static final String VIP_STATUS = "vip_status";
    private static final String VIP_TYPE = "vip_type";

    private int accountType;
    /**
     * Gates starting the replies_pull service at login; appendProblem sets it, and the constructor
     * clears it only for a stale stored day.
     */
    private boolean appendedProblemToday = false;
    private String displayName;
    private Context context;
    private String cookie;
    private String nick;
    private String image;
    private String username;
    private String password;
    private SharedPreferences pref;
    private boolean isLoggedIn = false;
    private String vipType = "alipay";
    private String vipStatus = "not_vip";

    private boolean mHasFree;
    private boolean mHasBindPhone;

    /**
     * Parses a stored day to midnight local time of that day, which is what the seven-day
     * comparison below measures from.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    @SuppressLint("HandlerLeak")
    private UserAccount(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        displayName = pref.getString(DISPLAY_NAME_KEY, "");
        image = pref.getString(IMAGE_KEY, "");
        username = pref.getString(NAME_KEY, "");
        password = pref.getString(PASS_KEY, "");
        accountType = pref.getInt(ACCOUNT_TYPE_KEY, 0);
        cookie = pref.getString(COOKIE_KEY, "");
        nick = pref.getString(NICK_KEY, "");
        isLoggedIn = pref.getBoolean(IS_LOGGEDIN_KEY, false);

        vipStatus = pref.getString(VIP_STATUS, "not_vip");
        vipType = pref.getString(VIP_TYPE, "alipay");
        mHasBindPhone = pref.getBoolean(HAS_BIND_PHONE_KEY, false);
        mHasFree = pref.getBoolean(HAS_FREE_KEY, false);

        String lastActiveDay = pref.getString(LAST_ACTIVE_DAY_KEY, "");
        // Starts as true so that a missing stored day, or an unparsable one, counts as recent.
        appendedProblemToday = true;
        try {
            if (!TextUtils.isEmpty(lastActiveDay)) {
                Date lastActiveDate = formatter.parse(lastActiveDay);
                Date currentDate = new Date();
                // The stored day parses to its midnight, so a day seven calendar days back,
                // checked at 10:00 today, gives 604800000 + 36000000 ms and clears the flag.
                long dayDelta = currentDate.getTime() - lastActiveDate.getTime();
                // more than 7 days since the last active day
                if (dayDelta > 604800000L)
                    appendedProblemToday = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            appendedProblemToday = true;
        }

        // Bound to the main looper, so queued login results are applied on the UI thread whatever
        // thread posted them.
        handler = new LoginHandler(this, context.getMainLooper());
        // Runs after the cookie field is loaded because it reads it; an empty stored cookie makes
        // it do nothing.
        syncWapCookie();
    }

    /**
     * Only the first call's context is kept; once the instance exists, later arguments are
     * ignored.
     */
    public static UserAccount getUser(Context context) {
        if (user == null)
            user = new UserAccount(context);

        return user;
    }

    /**
     * Records today as the last active day so the next construction sees a fresh date, and starts
     * replies_pull on every call.
     */
    public final void appendProblem() {
        this.appendedProblemToday = true;
        this.pref.edit().putString(LAST_ACTIVE_DAY_KEY, formatter.format(new Date())).commit();
        ServiceManager.startService(context, "replies_pull");
    }

    public final int getAccountType() {
        return this.accountType;
    }


    /**
     * Get the phone number.
     */
    public final String getBindPhone() {
        // Read straight from preferences rather than a field; gives an empty string if the value
        // was never set or has been cleared by setIsLoggedIn(false).
        return pref.getString(BIND_PHONE_KEY, "");
    }

    public final String getCookie() {
        return this.cookie;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getNick() {
        // Derived from displayName, not from the nick field, and gives an empty string when
        // displayName is null or empty.
        if (!TextUtils.isEmpty(this.displayName)) {
            return this.displayName;
        }
        return "";
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getUsername() {
        return this.username;
    }

    public final boolean hasProblemOperationToday() {
        return this.appendedProblemToday;
    }

    public final boolean isHasBindPhone() {
        // Account type 0 counts as bound whatever the flag says; 0 is also the value loaded when
        // nothing is stored.
        return accountType == 0 || mHasBindPhone;
    }

    public final boolean isHasFree() {
        return this.mHasFree;
    }

    public final boolean isLoggedIn() {
        return this.isLoggedIn;
    }

    public final boolean isNotVip() {
        // These checks use exact, case-sensitive equals on values that setVipStatus and setVipType
        // store unchecked, so they need non-null values.
        return this.vipStatus.equals("not_vip");
    }

    public final boolean isVip() {
        return this.vipStatus.equals("vip");
    }

    public final boolean isVipAlipay() {
        return this.vipType.equals("alipay");
    }

    public final boolean isVipExpire() {
        return this.vipStatus.equals("expire_vip");
    }

    public final boolean isVipTelecom() {
        return this.vipType.equals("telecom");
    }

    public final boolean isVipUnicom() {
        return this.vipType.equals("unicom");
    }

    public final void logout() {
        setIsLoggedIn(false);
        RefreshPolicy.setRefresh(RefreshPolicy.RefreshKey.PATIENT_PROFILE_LIST);
        CookieManager.getInstance().removeAllCookie();

        // The default CookieHandler is cast to a CompatCookieManager below GINGERBREAD and to a
        // java.net.CookieManager otherwise, so a different installed default fails the cast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            ((CompatCookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        else
            ((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
    }

    public final void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public final void setBindPhone(String phone) {
        // Null or empty input is stored as an empty string; any other value is trimmed first.
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        } else {
            phone = phone.trim();
        }
        pref.edit().putString(BIND_PHONE_KEY, phone).commit();
    }

    public final void setCookie(String cookie) {
        this.cookie = cookie;
        pref.edit().putString(COOKIE_KEY, this.cookie).commit();
        // Pushes the new cookie into the WebView store right after persisting it.
        syncWapCookie();
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
        pref.edit().putString(DISPLAY_NAME_KEY, this.displayName).commit();
    }

    public final void setHasBindPhone(boolean hasBindPhone) {
        this.mHasBindPhone = hasBindPhone;
        pref.edit().putBoolean(HAS_BIND_PHONE_KEY, hasBindPhone).commit();
    }

    public final void setHasFree(boolean hasFree) {
        this.mHasFree = hasFree;
    }

    public final void setImage(String image) {
        this.image = image;
        pref.edit().putString(IMAGE_KEY, this.image).commit();
    }

    public final void setIsLoggedIn(boolean isLoggedIn) {
        // LocalBroadcastManager queues delivery and does not call receivers inline, so the
        // broadcast is sent for both login and logout ahead of the state change below.
        LocalBroadcastManager
                .getInstance(context)
                .sendBroadcast(new Intent("login_changed"));
        this.isLoggedIn = isLoggedIn;
        if (isLoggedIn) {
            // A single commit covers every field, including the nick, username, account type and
            // free flag, which their setters keep only in memory.
            pref.edit()
                    .putString(DISPLAY_NAME_KEY, this.displayName)
                    .putString(IMAGE_KEY, this.image)
                    .putString(NAME_KEY, this.username)
                    .putString(PASS_KEY, this.password)
                    .putBoolean(IS_LOGGEDIN_KEY, this.isLoggedIn)
                    .putString(NICK_KEY, this.nick)
                    .putString(COOKIE_KEY, this.cookie)
                    .putInt(ACCOUNT_TYPE_KEY, this.accountType)
                    .putBoolean(HAS_BIND_PHONE_KEY, this.mHasBindPhone)
                    .putString(VIP_STATUS, this.vipStatus)
                    .putString(VIP_TYPE, this.vipType)
                    .putBoolean(HAS_FREE_KEY, this.mHasFree).commit();
            if (hasProblemOperationToday()) {
                ServiceManager.startService(context, "replies_pull");
            }
        } else {
            // Resets fields to the same fallbacks the constructor uses, then stores them together
            // with an empty bind phone; the last active day is left as it was.
            this.displayName = "";
            this.image = "";
            this.username = "";
            this.password = "";
            this.cookie = "";
            this.nick = "";
            this.vipStatus = "not_vip";
            this.vipType = "alipay";
            this.mHasBindPhone = false;
            this.mHasFree = false;
            pref.edit()
                    .putString(DISPLAY_NAME_KEY, this.displayName)
                    .putString(IMAGE_KEY, "")
                    .putString(NAME_KEY, "")
                    .putString(PASS_KEY, this.password)
                    .putString(NICK_KEY, "")
                    .putString(COOKIE_KEY, this.cookie)
                    .putBoolean(IS_LOGGEDIN_KEY, this.isLoggedIn)
                    .putInt(ACCOUNT_TYPE_KEY, 0)
                    .putBoolean(HAS_BIND_PHONE_KEY, this.mHasBindPhone)
                    .putString(BIND_PHONE_KEY, "")
                    .putString(VIP_STATUS, this.vipStatus)
                    .putString(VIP_TYPE, this.vipType)
                    .putBoolean(HAS_FREE_KEY, this.mHasFree).commit();
        }
    }

    public final void setLoginResult(LoginRequest.LoginResult loginResult) {
        setLoginResult(loginResult, false);
    }

    /**
     * With forceSync false, only a message is posted, and the handler re-enters here with true on
     * the main thread. The username is not taken from the result, so Flurry receives whatever
     * setUsername set earlier.
     */
    public final void setLoginResult(LoginRequest.LoginResult loginResult, boolean forceSync) {
        if (forceSync) {
            this.image = loginResult.image;
            this.displayName = loginResult.displayName;
            user.setNick(loginResult.nick);
            this.mHasBindPhone = loginResult.mHasBindPhone;
            this.mHasFree = loginResult.mHasFree;
            setVipStatus(loginResult.mVipInfo.getVipStatus());
            setVipType(loginResult.mVipInfo.getVipType());
            // An empty cookie in the result leaves the current cookie, and the WebView copy,
            // unchanged.
            if (!TextUtils.isEmpty(loginResult.cookie)) {
                user.setCookie(loginResult.cookie);
            }
            // Called after every field is assigned, so its single commit captures the whole
            // result.
            user.setIsLoggedIn(true);
            FlurryAgent.setUserId(getUser(this.context).getUsername());
            AppVersionManager.getInstance(this.context).setNewVersion(loginResult.newVersion, loginResult.newUpdates);
            if (hasProblemOperationToday()) {
                ServiceManager.startService(context, "replies_pull");
            }
        } else {
            Message msg = new Message();
            msg.obj = loginResult;
            // Asynchronous: the caller returns before the result is applied.
            handler.sendMessage(msg);
        }
    }

    public final void setNick(String nick) {
        this.nick = nick;
    }

    public final void setPassword(String password) {
        this.password = password;
        pref.edit().putString(PASS_KEY, this.password).commit();
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
        pref.edit().putString(VIP_STATUS, vipStatus).commit();
    }

    public final void setVipType(String vipType) {
        this.vipType = vipType;
        pref.edit().putString(VIP_TYPE, vipType).commit();
    }

    protected final void syncWapCookie() {
        // When the cookie is non-empty, the whole cookie string is set for both the online host
        // and the main host from HostConfig, and then synced.
        if (!TextUtils.isEmpty(this.cookie)) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(
                    HostConfig.getInstance(context).onlineHost(),
                    this.cookie);
            cookieManager.setCookie(
                    HostConfig.getInstance(context).mainHost(),
                    this.cookie);
            CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
            if (cookieSyncManager != null)
                cookieSyncManager.sync();
        }
    }

}

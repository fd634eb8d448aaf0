/*
 * Logs a user in by posting credentials, a manual flag and a push token to the SSL host, then
 * builds a LoginResult from the JSON reply. Before the request starts, the default cookie store is
 * emptied. While parsing, syncFromURIs is called with the login URL and the online host, and the
 * login time is saved to the autologin preferences. Cookie strings passed to updateCookie are
 * joined and handed to the current UserAccount. The manual flag changes the query, the post body,
 * and where has_free comes from.
 */
package me.garsavio.Common.request;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import me.garsavio.Common.Utility.TimeUtils;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.medical.vip.VipInfo;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.G7Annotation.cache.LegacyPrefsCookieStore;
import me.garsavio.G7Annotation.cache.PrefsCookieStore;

public class LoginRequest extends BasePostRequest {
    private String username;

    private String password;

    private String pushToken;

    /**
     * Filled by parseResponseString; after a JSON error, the fields not yet reached keep Java
     * defaults such as 0, false or null.
     */
    public static final class LoginResult {
        public int dailyQuota;
        public boolean problemAvailable;
        public String displayName;
        public int problemLeft;
        public String userCurrentProblem;
        public int nextAskTime;
        public int nextClinicAskTime;

        public String welcomeText;
        public String newVersion;
        public String newUpdates;

        public InvitationRequest.Invitation quickPass;

        public String cookie;

        public String image;


        public boolean mHasBindPhone;

        public boolean mHasFree;
        public VipInfo mVipInfo;
        public boolean isNewRegister;

        public String nick;

        public String username;
    }

    /**
     * Defaults to true and is sent as 1 or 0 in both the query string and the post body.
     */
    private boolean manual = true;

    /**
     * Shorthand for a manual login.
     */
    public LoginRequest(String account, String password, String pushToken, OperationCallback listener) {
        this(account, password, pushToken, true, listener);
    }

    public LoginRequest(String account, String password, String pushToken, boolean manual, OperationCallback listener) {
        super(listener);

        this.username = account;
        this.pushToken = pushToken;
        this.password = password;
        this.manual = manual;
    }

    @Override
    protected String[] getPostData() {

        // A null or empty push token is sent as the word empty, so androidDeviceToken is present
        // in every post.
        return new String[] {
                "username", username, "password", this.password, "manual", manual ? "1" : "0", "androidDeviceToken",
                TextUtils.isEmpty(pushToken) ? "empty" : pushToken
        };
    }

    @Override
    public String buildUrlQuery() {
        return "/ssl/api/accounts/login/?manual=" + (manual ? "1" : "0");
    }

    @Override
    protected  int getConnectionTimeout() {
        // Overrides the connection timeout with 15000 for the login request only.
        return 15000;
    }

    @Override
    protected String getServerAddress() {
        // Login goes to the SSL host from HostConfig; context here is the request's own field, not
        // a parameter.
        return HostConfig.getInstance(context).sslHost();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onRequestStart() {
        // The base start step runs first, then the cookie store is emptied so the login begins
        // with no stored cookies.
        super.onRequestStart();

        // The default CookieManager's store is cast to LegacyPrefsCookieStore below Gingerbread
        // and to PrefsCookieStore otherwise. A store of any other type would throw
        // ClassCastException, so the matching store must be installed as the default handler
        // before any login.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            ((LegacyPrefsCookieStore) (Object) ((CookieManager) CookieHandler.getDefault()).getCookieStore()).removeAll();
        } else {
            ((PrefsCookieStore) ((CookieManager) CookieHandler.getDefault()).getCookieStore()).removeAll();
        }
    }

    @Override
    public OperationResult parseResponseString(Context context, String result) {
        try {

            // The same version split picks which store's syncFromURIs runs; a malformed URI only
            // skips this step.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                LegacyPrefsCookieStore.syncFromURIs(new URI(this.getUrl()), new URI(HostConfig.getInstance(context).onlineHost()));
            } else {
                PrefsCookieStore.syncFromURIs(new URI(this.getUrl()), new URI(HostConfig.getInstance(context).onlineHost()));
            }
        } catch (URISyntaxException e) {

        }

        // The login time is written before the JSON is parsed, so it is recorded even when the
        // reply is not valid JSON; commit writes synchronously.
        SharedPreferences sp = context.getSharedPreferences("autologin", Context.MODE_PRIVATE);
        sp.edit().putLong("last_login_time", TimeUtils.getCurrentTimeMillis()).commit();

        LoginResult data = new LoginResult();

        JSONObject obj;

        try {
            obj = new JSONObject(result);

            // username echoes the account passed to the constructor, not a field of the reply.
            data.username = username;
            data.displayName = obj.optString("display_name");
            
            data.image = obj.optString("image");

            data.mHasBindPhone = obj.optBoolean("has_bind_phone");

            // An automatic login keeps the has_free value already held by the stored UserAccount;
            // only a manual login reads it from the reply.
            data.mHasFree = manual ? obj.optBoolean("has_free"): UserAccount.getUser(context).isHasFree();
            
            JSONObject vipInfo = obj.optJSONObject("vip_info");
            if (vipInfo != null) {
                data.mVipInfo = (VipInfo) new VipInfo().fromJSONObject(vipInfo);
            }
            // From here on, getString is strict: a missing available, text, problem_left or
            // user_current_problem key throws JSONException, which is swallowed and leaves later
            // fields at their defaults. A non-numeric problem_left raises NumberFormatException,
            // which this catch does not handle.
            data.problemAvailable = Boolean.parseBoolean(obj.getString("available"));
            data.welcomeText = obj.getString("text");
            data.problemLeft = Integer.parseInt(obj.getString("problem_left"));
            data.userCurrentProblem = obj.getString("user_current_problem");
            // A missing seconds or clinic_seconds key is stored as -1; for example, a reply
            // without seconds gives nextAskTime -1.
            if (obj.has("seconds"))
                data.nextAskTime = Integer.parseInt(obj.getString("seconds"));
            else
                data.nextAskTime = -1;

            if (obj.has("clinic_seconds"))
                data.nextClinicAskTime = Integer.parseInt(obj.getString("clinic_seconds"));
            else
                data.nextClinicAskTime = -1;

            // Absent keys fall back to defaults: newVersion becomes 1.0.0, while newUpdates and
            // nick become empty strings.
            if (obj.has("new_version"))
                data.newVersion = obj.getString("new_version");
            else
                data.newVersion = "1.0.0";

            if (obj.has("new_updateds"))
                data.newUpdates = obj.getString("new_updateds");
            else
                data.newUpdates = "";
            
            if (obj.has("user_name"))
                data.nick = obj.getString("user_name");
            else
                data.nick = "";

            // Once parsing reaches this point quickPass is always created; each of its fields is
            // set only if its key exists and otherwise stays 0 or null.
            data.quickPass = new InvitationRequest.Invitation();

            if (obj.has("inquiry_num"))
                data.quickPass.inquireNum = obj.getInt("inquiry_num");
            if (obj.has("problem_num"))
                data.quickPass.problemNum = obj.getInt("problem_num");

            if (obj.has("invite_code"))
                data.quickPass.inviteCode = obj.getString("invite_code");
            if (obj.has("invite_num"))
                data.quickPass.invitedNum = obj.getInt("invite_num");

            if (obj.has("new_register"))
                data.isNewRegister = obj.getBoolean("new_register");
            else
                data.isNewRegister = false;

        } catch (JSONException e) {
        }

        // Every path that gets here returns a LoginResult; after a parse failure it is partly
        // filled rather than null.
        return new OperationResult(data);
    }

    @Override
    protected void updateCookie(List<String> cookieValues) {
        // Each cookie string gets a trailing semicolon, so ["a=1", "b=2"] becomes a=1;b=2; before
        // it is passed to the current UserAccount.
        StringBuilder cookie = new StringBuilder();
        for (String string : cookieValues) {
            cookie.append(string).append(";");
        }

        UserAccount account = UserAccount.getUser(context);
        account.setCookie(cookie.toString());
    }
}

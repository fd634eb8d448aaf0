/*
 * Wraps the Tencent OpenAPI login and QZone share calls for one Activity. registerAuthReceiver
 * must run before gotoAuthPage so the AuthReceiver catches the login broadcast. The receiver
 * stores the access token in a static field and requests the openid. OpenIdCallback stores the
 * openid too and forwards the outcome to the callback given to gotoAuthPage. shareToQzone then
 * sends the stored token and openid, so it relies on that login having finished; token, openid and
 * receiver are static and shared by every instance.
 */
package me.garsavio.Common.Utility;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.TencentOpenAPI2;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

/**
 * 腾讯认证管理类
 */
public final class TencentUtils {

    private static final String TAG = "AuthReceiver";

    /** 认证后获取的access token */
    private static String sAccessToken;

    /** 调用接口所使用的openid */
    private static String sOpenid;

    /** app的认证广播接收器 */
    private static AuthReceiver sAuthReceiver;

    /**
     * Used to register the receiver, open the login and send shares. unregisterAuthReceiver must
     * run on the same activity that registered.
     */
    Activity mActivity;
    /**
     * Set by gotoAuthPage and read by AuthReceiver and OpenIdCallback. While it is null, their
     * results stop after the static fields are updated.
     */
    private Callback mAuthCallback;

    public TencentUtils(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Null until AuthReceiver receives a token; the value is shared by all instances.
     */
    public final String getAccessToken() {
        return sAccessToken;
    }

    public final String getOpenid() {
        return sOpenid;
    }

    /**
     * The callback is stored before the login starts, so the later broadcast and the openid reply
     * can reach it. A second call replaces it.
     */
    public final void gotoAuthPage(Callback callback) {
        mAuthCallback = callback;
        TencentOpenAPI2
                .logIn(mActivity, "", "get_user_info,get_info,add_t,add_pic_t,add_share", "YOUR_QQ_APP_ID",
                        "_self", "auth://tauth.qq.com/", null, null);
    }

    /**
     * Each call creates a new receiver and overwrites the static reference, so only the latest one
     * can later be unregistered.
     */
    public final void registerAuthReceiver() {
        sAuthReceiver = new AuthReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.auth.BROWSER");
        this.mActivity.registerReceiver(sAuthReceiver, filter);
    }

    /**
     * Returns silently when title or url is empty. Each optional value goes into the bundle only
     * when non-empty, so a comment of "" sends no comment key at all.
     */
    public final void shareToQzone(String title, String url, String comment, String summary, String images,
            String type, String playurl, Callback callback) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("url", url);
        if (!TextUtils.isEmpty(comment)) {
            params.putString("comment", comment);
        }
        if (!TextUtils.isEmpty(summary)) {
            params.putString("summary", summary);
        }
        if (!TextUtils.isEmpty(images)) {
            params.putString("images", images);
        }
        if (!TextUtils.isEmpty(type)) {
            params.putString("type", type);
        }
        if (!TextUtils.isEmpty(playurl)) {
            params.putString("playurl", playurl);
        }
        shareToQzone(params, callback);
    }
    
    /**
     * Uses whatever token and openid the static fields hold at call time, which is null if the
     * login has not finished.
     */
    public final void shareToQzone(Bundle params, Callback callback) {
        TencentOpenAPI2
                .sendStore(mActivity, sAccessToken, "YOUR_QQ_APP_ID", sOpenid, "_self", params, callback, null);
    }

    /**
     * Any exception from unregisterReceiver, such as for a receiver that was not registered on
     * this activity, is swallowed. The static reference is cleared only after a successful
     * unregister.
     */
    public final void unregisterAuthReceiver() {
        try {
            if (sAuthReceiver != null) {
                mActivity.unregisterReceiver(sAuthReceiver);
                sAuthReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * A non-static inner class, so it reaches the mAuthCallback of the TencentUtils instance that
     * created it.
     */
    public class AuthReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle values = intent.getExtras();
            
            String raw = values.getString("raw");

            // The token is overwritten on every broadcast and becomes null when the extras carry
            // none.
            sAccessToken = values.getString("access_token");
            String expiresin = values.getString("expires_in");
            String error = values.getString("error");
            String errorInfo = values.getString("error_description");
            String result = String.format("raw: %s, access_token:%s, expires_in:%s",
                    raw, sAccessToken, expiresin);
            if (sAccessToken != null) {
                // 认证成功，获取openid
                TencentOpenAPI.openid(sAccessToken, new OpenIdCallback());
            }
            // An error calls onFail with code -1 and a message built from error and
            // error_description. This check runs independently of the token check above.
            if (error != null) {
                result = "获取access token失败\n错误码: " + error + "\n错误信息: " + errorInfo;
                if (mAuthCallback != null) {
                    mAuthCallback.onFail(-1, result);
                }
            }

        }
    }

    private final class OpenIdCallback implements Callback {

        @Override
        public final void onSuccess(Object result) {
            // The result is cast to OpenId, and the same object is passed on to the auth
            // callback's onSuccess.
            sOpenid = ((OpenId) result).getOpenId();
            String info = "获取openid成功 " + sOpenid;
            if (mAuthCallback != null) {
                mAuthCallback.onSuccess(result);
            }
        }

        /**
         * Failure and cancel codes are forwarded unchanged to the auth callback.
         */
        @Override
        public final void onFail(int code, String errorMsg) {
            if (mAuthCallback != null) {
                mAuthCallback.onFail(code, errorMsg);
            }
        }

        @Override
        public final void onCancel(int code) {
            if (mAuthCallback != null) {
                mAuthCallback.onCancel(code);
            }
        }
    }

    /**
     * Builds a fixed sample share and sends it to a TencentCallback bound to this instance.
     * Appending the current millis after '#' makes each call's url distinct.
     */
    public final void testShareToQzone() {
        Bundle params = new Bundle();
        params.putString("title", "QQ登录SDK：Add_Share测试");
        params.putString("url", "http://www.qq.com" + "#" + System.currentTimeMillis());
        params.putString("comment", "QQ登录SDK：测试comment");
        params.putString("summary", "QQ登录SDK：测试summary");
        params.putString("images", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");

        params.putString("type", "5");
        params.putString("playurl",
                "http://player.youku.com/player.php/Type/Folder/Fid/15442464/Ob/1/Pt/0/sid/XMzA0NDM2NTUy/v.swf");

        shareToQzone(params, new TencentCallback(this));
    }
}

/*
 * Starts Weibo single sign-on from ThirdPartyLoginActivity only when its mAccountType is 1; for
 * other types it does nothing. The Weibo instance and SsoHandler are stored on the activity. An
 * AuthListener bound to that activity receives the authorization result.
 */
package me.garsavio.Common.Activities.Account;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

final class WeiboSsoStarter implements Runnable {
    final ThirdPartyLoginActivity activity;

    WeiboSsoStarter(ThirdPartyLoginActivity thirdPartyLoginActivity) {
        this.activity = thirdPartyLoginActivity;
    }

    @Override
    public final void run() {
        if (this.activity.mAccountType == 1) {
            this.activity.mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://app-callback.example/");
            this.activity.mSsoHandler = new SsoHandler(this.activity, this.activity.mWeibo);
            this.activity.mSsoHandler.authorize(this.activity.new AuthListener());
        }
    }
}

package me.garsavio.Common.Activities.Account;

final class TencentLoginRunnable implements Runnable {
    final LoginActivity40.ThirdPartyAuthCallback listener;

    TencentLoginRunnable(LoginActivity40.ThirdPartyAuthCallback thirdPartyAuthCallback) {
        this.listener = thirdPartyAuthCallback;
    }

    @Override
    public final void run() {
        // Logs in with the QQ open id as user name and the OAuth token as password
        LoginActivity40 loginActivity40 = this.listener.activity;
        StringBuilder sb = new StringBuilder("@qq@");
        loginActivity40.login(2, sb.append(this.listener.activity.mTencentUtils.getOpenid()).toString(), "OAuth2.0@@" + this.listener.activity.mTencentUtils.getAccessToken(), 1);
    }
}

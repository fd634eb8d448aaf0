/*
 * Shows a toast asking the user to retry login, on the LoginActivity40 reached through the given
 * ThirdPartyAuthCallback.
 */
package me.garsavio.Common.Activities.Account;

final class TencentLoginFailRunnable implements Runnable {
    final LoginActivity40.ThirdPartyAuthCallback listener;

    TencentLoginFailRunnable(LoginActivity40.ThirdPartyAuthCallback thirdPartyAuthCallback) {
        this.listener = thirdPartyAuthCallback;
    }

    @Override
    public final void run() {
        this.listener.activity.showToast("登录失败，请重试");
    }
}

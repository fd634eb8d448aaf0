/*
 * Runnable that restarts the login by calling startLogin(false) on the given LoginManager.
 */
package me.garsavio.Common.cache;

final class LoginRetryTask implements Runnable {
    LoginRetryTask(LoginManager manager) {
        this.loginManager = manager;
    }

    @Override
    public final void run() {
        this.loginManager.startLogin(false);
    }

    final LoginManager loginManager;
}

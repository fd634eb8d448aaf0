/*
 * Delivers login results posted by UserAccount.setLoginResult(result, false) on the given looper:
 * each message's obj is cast back to a LoginResult and applied with forceSync true.
 */
package me.garsavio.Common.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import me.garsavio.Common.request.LoginRequest;

final class LoginHandler extends Handler {
    final UserAccount account;

    LoginHandler(UserAccount account, Looper looper) {
        super(looper);
        this.account = account;
    }

    public final void handleMessage(Message message) {
        LoginRequest.LoginResult loginResult = (LoginRequest.LoginResult) message.obj;
        account.setLoginResult(loginResult, true);
        super.handleMessage(message);
    }
}

/*
 * Registers an account by posting the username, with the same password sent as both password1 and
 * password2. No result object is built, since parseResponseString returns null.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

/**
 * 注册请求
 */
public final class RegisterRequest extends BasePostRequest {
    private String username;
    private String password;

    public RegisterRequest(String username, String password, OperationCallback cb) {
        super(cb);
        this.username = username;
        this.password = password;
    }

    public RegisterRequest(OperationCallback cb) {
        super(cb);
    }

    @Override
    public final String buildUrlQuery() {
        return "/api/accounts/register_ex/";
    }

    @Override
    protected final String[] getPostData() {
        // Both password fields always carry the same value, so they always match each other.
        return new String[] { "username", this.username, "password1", this.password, "password2", this.password };
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String response) {
        return null;
    }
}

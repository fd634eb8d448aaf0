// Stand-in for the old QQ "TAuth" SDK's result callback (com.tencent.tauth.http.Callback).
package com.tencent.tauth.http;

public interface Callback {
    void onSuccess(Object result);

    void onFail(int code, String message);

    void onCancel(int code);
}

/*
 * Reports a doctor login in the debug activity's title. On success it shows the doc_cookie value
 * from the doc_info preferences (empty if none is stored) followed by a success note. On failure
 * it shows login faild. It never reads the result object.
 */
package me.garsavio.Common.Debug;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation;

final class LoginCallback implements HttpOperation.OperationCallback {
    final DebugMineProblemDetailActivity activity;

    LoginCallback(DebugMineProblemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation request, Exception exception) {
        this.activity.setTitle("login faild");
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation request, HttpOperation.OperationResult result) {
        String cookie = this.activity.getSharedPreferences("doc_info", Context.MODE_PRIVATE).getString("doc_cookie", "");
        this.activity.setTitle(new StringBuilder().append(cookie).append(", login success").toString());
    }
}

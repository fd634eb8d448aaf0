/*
 * Relays the outcome of a login request to LoginActivity40. It passes the exception to
 * onLoginFailed or the result to onLoginSucceeded without inspecting either, so any checks are
 * left to the activity.
 */
package me.garsavio.Common.Activities.Account;

import me.garsavio.Common.net.HttpOperation;

final class LoginCallback implements HttpOperation.OperationCallback {
    final LoginActivity40 activity;

    LoginCallback(LoginActivity40 activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        this.activity.onLoginFailed(exception);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        this.activity.onLoginSucceeded(result);
    }
}

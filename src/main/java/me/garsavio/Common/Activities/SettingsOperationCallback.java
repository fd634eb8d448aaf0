/*
 * Reports the result of the test settings network request: a failure shows a fixed failure toast,
 * and a success shows the returned user name.
 */
package me.garsavio.Common.Activities;

import me.garsavio.Common.net.HttpOperation;

final class SettingsOperationCallback implements HttpOperation.OperationCallback {

    final TestSettingsActivity activity;

    SettingsOperationCallback(TestSettingsActivity settings) {
        this.activity = settings;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception e) {
        this.activity.showToast("访问失败");
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        // The result data must be a TestSettingsActivity.UsernameResult, or this cast throws
        // ClassCastException.
        TestSettingsActivity.UsernameResult ur = (TestSettingsActivity.UsernameResult) result.getData();
        this.activity.showToast(ur.username);
    }

}

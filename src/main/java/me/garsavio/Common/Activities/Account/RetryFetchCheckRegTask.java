/*
 * Runs the next registration-result check for the SmsRegisterCallback that scheduled it, passing
 * that callback's attempt plus one; for example, 0 becomes 1.
 */
package me.garsavio.Common.Activities.Account;

final class RetryFetchCheckRegTask implements Runnable {
    final SmsRegisterCallback parent;

    RetryFetchCheckRegTask(SmsRegisterCallback smsRegisterCallback) {
        this.parent = smsRegisterCallback;
    }

    @Override
    public final void run() {
        this.parent.activity.fetchCheckRegResult(this.parent.attempt + 1);
    }
}

/*
 * Runnable that starts the registration-result polling on RegisterSelectionActivity at attempt 0,
 * so that later retries count up from there.
 */
package me.garsavio.Common.Activities.Account;

final class CheckRegResultTask implements Runnable {
    final RegisterSelectionActivity activity;

    CheckRegResultTask(RegisterSelectionActivity registerSelectionActivity) {
        this.activity = registerSelectionActivity;
    }

    @Override
    public final void run() {
        this.activity.fetchCheckRegResult(0);
    }
}

/*
 * Runs one delayed retry: it calls logPush again with the callback's stored type, source and
 * context, and with failures plus one.
 */
package me.garsavio.Common.favor;

final class PushLogRetryTask implements Runnable {
    PushLogRetryTask(PushLogRetryCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        this.callback.owner.logPush(this.callback.type, this.callback.source, this.callback.failures + 1, this.callback.context);
    }

    PushLogRetryCallback callback;
}

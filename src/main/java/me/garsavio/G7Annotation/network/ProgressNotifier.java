/*
 * Runnable that passes a task's progress values to one callback through onRequestProgress.
 * RequestTask posts one per listener to the main-looper handler.
 */
package me.garsavio.G7Annotation.network;

import me.garsavio.G7Annotation.cache.RequestCallback;

final class ProgressNotifier implements Runnable
{
    final RequestCallback listener;
    final RequestTask task;
    final Integer[] values;

    ProgressNotifier(RequestTask task, RequestCallback listener,
                     Integer[] values) {
        this.task = task;
        this.listener = listener;
        this.values = values;
    }

    @Override
    public final void run() {
        this.listener.onRequestProgress(this.values);
    }
}

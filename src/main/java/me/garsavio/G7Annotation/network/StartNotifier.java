/*
 * Runnable that tells one callback a request is starting, through onRequestStart.
 * RequestTask.onPreExecute posts one per listener to the main-looper handler.
 */
package me.garsavio.G7Annotation.network;

import me.garsavio.G7Annotation.cache.RequestCallback;

final class StartNotifier implements Runnable
{
    final RequestCallback listener;
    final RequestTask task;

    StartNotifier(RequestTask task, RequestCallback listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onRequestStart();
    }
}

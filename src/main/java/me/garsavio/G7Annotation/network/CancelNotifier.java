/*
 * Runnable that hands a cancelled request's response to one callback through onRequestCancelled.
 * RequestTask.onCancelled posts one per listener through RequestManager's main-looper handler, so
 * the callback runs on the main thread.
 */
package me.garsavio.G7Annotation.network;

import me.garsavio.G7Annotation.cache.HttpResponse2;
import me.garsavio.G7Annotation.cache.RequestCallback;

final class CancelNotifier implements Runnable
{
    final HttpResponse2 response;
    final RequestCallback listener;
    final RequestTask task;

    CancelNotifier(RequestTask task, RequestCallback listener,
                   HttpResponse2 response) {
        this.task = task;
        this.listener = listener;
        this.response = response;
    }

    @Override
    public final void run() {
        this.listener.onRequestCancelled(this.response);
    }
}

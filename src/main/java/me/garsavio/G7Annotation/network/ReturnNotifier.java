/*
 * Runnable that delivers a finished request's response to one callback through onRequestReturn.
 * RequestTask.onPostExecute posts one per listener to the main-looper handler, and only when the
 * request was not cancelled.
 */
package me.garsavio.G7Annotation.network;

import me.garsavio.G7Annotation.cache.HttpResponse2;
import me.garsavio.G7Annotation.cache.RequestCallback;

final class ReturnNotifier implements Runnable
{
    final HttpResponse2 response;
    final RequestCallback listener;
    final RequestTask task;

    ReturnNotifier(RequestTask task, RequestCallback listener,
                   HttpResponse2 response) {
        this.task = task;
        this.listener = listener;
        this.response = response;
    }

    @Override
    public final void run() {
        this.listener.onRequestReturn(this.response);
    }
}

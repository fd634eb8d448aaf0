/*
 * Runs one HTTP request off the main thread and reports its lifecycle to each listener.
 * doInBackground returns request.execute(). The pre-execute, progress, post-execute and cancel
 * hooks wrap each event in a notifier and post it through RequestManager.sHandler, one per
 * listener, so callbacks run on the main looper. On finish or cancel, the task deletes its own
 * entry from the manager's shared mTasks list, which is the same list cancelTask searches by id.
 */
package me.garsavio.G7Annotation.network;

import android.util.Pair;

import java.lang.ref.WeakReference;

import me.garsavio.G7Annotation.cache.AbstractHttpRequest;
import me.garsavio.G7Annotation.cache.HttpResponse2;
import me.garsavio.G7Annotation.cache.RequestCallback;
import me.garsavio.G7Annotation.executor.BackgroundTask;

final class RequestTask extends BackgroundTask
{
    final AbstractHttpRequest request;
    final RequestCallback[] listeners;
    final RequestManager client;

    RequestTask(RequestManager client, RequestCallback[] listeners,
                AbstractHttpRequest request) {
        super();
        this.client = client;
        this.listeners = listeners;
        this.request = request;
    }

    /**
     * Finds the entry by identity of the weakly held task. Breaking right after remove stops the
     * for-each from advancing over a modified ArrayList, which would throw
     * ConcurrentModificationException.
     */
    private void removeTask() {
        for (Pair pair : client.mTasks) {
            if (((WeakReference<RequestTask>)pair.second).get() == this) {
                client.mTasks.remove(pair);
                break;
            }
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return request.execute();
    }

    @Override
    protected final void onCancelled(Object result) {
        HttpResponse2 response = (HttpResponse2)result;
        super.onPostExecute(response);
        request.cancel();
        removeTask();
        for (RequestCallback listener : listeners) {
            RequestManager.sHandler.post(new CancelNotifier(this, listener,
                    response));
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        HttpResponse2 response = (HttpResponse2)result;
        super.onPostExecute(response);
        // Return notices are posted only while the request is not cancelled; otherwise this hook
        // posts nothing.
        if (!request.isCanceled()) {
            removeTask();
            for (RequestCallback listener : this.listeners) {
                RequestManager.sHandler.post(new ReturnNotifier(this, listener, response));
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        for (RequestCallback listener : listeners) {
            RequestManager.sHandler.post(new StartNotifier(this, listener));
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // This cast succeeds only when the published array's runtime type is Integer[].
        Integer[] progresses = (Integer[])values;
        for (RequestCallback listener : listeners) {
            RequestManager.sHandler.post(new ProgressNotifier(this, listener, progresses));
        }
    }
}

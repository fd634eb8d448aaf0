package me.garsavio.G7Annotation.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task run on a background executor, with its start, progress and result reported on the main
 * thread, in the manner of AsyncTask.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * The pool has a core of 5 and a maximum of 128, and extra threads idle out after 1 second.
     * Because the queue is unbounded, the pool never grows past 5 threads: extra threads start
     * only when the queue is full.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new AsyncTaskThreadFactory());
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static Handler sHandler;

    final AtomicBoolean mTaskInvoked = new AtomicBoolean();
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private final Worker<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;

    abstract static class Worker<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * Runs the queued commands one after another on the thread pool.
     */
    static final class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        Runnable mActive;

        @Override
        public synchronized void execute(Runnable command) {
            mTasks.offer(new SerialRunnable(this, command));
            // A command starts at once only when none is active; otherwise it waits in mTasks for
            // scheduleNext.
            if (mActive == null)
                scheduleNext();
        }

        synchronized void scheduleNext() {
            // When the queue is empty, mActive becomes null, so the next execute starts its
            // command at once.
            if ((mActive = mTasks.poll()) != null)
                THREAD_POOL_EXECUTOR.execute(mActive);
        }
    }

    @SuppressWarnings("unchecked")
    public BackgroundTask() {
        mWorker = new TaskCallable(this);
        mFuture = new FutureTask<Result>(mWorker) {
            @Override
            protected void done() {
                try {
                    // done() runs on whichever thread finished or cancelled the future, so the
                    // result is handed to the main thread through postResult.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    // nothing to report
                } catch (ExecutionException e) {
                    // An exception from doInBackground is rethrown unchecked on the thread that
                    // ran done().
                    throw new RuntimeException(e.getCause());
                } catch (CancellationException e) {
                    // cancel sets mCancelled before cancelling the future, so this posted null
                    // reaches onCancelled.
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    private static synchronized Handler handler() {
        // The handler is created lazily under the class lock and tied to the main looper, so every
        // callback runs on the main thread.
        if (sHandler == null)
            sHandler = new Handler(Looper.getMainLooper());
        return sHandler;
    }

    private void postResultIfNotInvoked(Result result) {
        if (!mTaskInvoked.get())
            postResult(result);
    }

    Result postResult(final Result result) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked at delivery on the main thread, so a cancel that lands
                // after the result was computed still goes to onCancelled.
                if (isCancelled())
                    onCancelled(result);
                else
                    onPostExecute(result);
            }
        });
        return result;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final void publishProgress(final Progress... values) {
        // Progress published after cancel is dropped; progress already posted still runs.
        if (!isCancelled()) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // onPreExecute runs synchronously on the calling thread, before anything is queued.
        onPreExecute();
        mWorker.params = params;
        // A FutureTask runs at most once, so executing the same task again computes nothing new.
        exec.execute(mFuture);
        return this;
    }
}

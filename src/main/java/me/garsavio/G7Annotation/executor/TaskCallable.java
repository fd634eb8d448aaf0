/*
 * Runs a task's background work on a worker thread. It marks the task invoked, lowers the thread
 * to background priority, then hands doInBackground's result to postResult.
 */
package me.garsavio.G7Annotation.executor;

import android.os.Process;

/**
 * Task Callable
 */
final class TaskCallable extends BackgroundTask.Worker {

    final BackgroundTask task;

    TaskCallable(BackgroundTask t) {
        task = t;
    }

    @Override
    public final Object call() throws Exception {

        task.mTaskInvoked.set(true);

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        return task.postResult(task.doInBackground(params));
    }
}

package me.garsavio.G7Annotation.executor;

/**
 * Wraps a {@code Runnable} to schedule next task on {@code SerialExecutor} when finished.
 *
 */
final class SerialRunnable implements Runnable {
    final BackgroundTask.SerialExecutor serialExecutor;
    final Runnable command;

    SerialRunnable(BackgroundTask.SerialExecutor serialExecutor, Runnable command) {
        this.serialExecutor = serialExecutor;
        this.command = command;
    }

    @Override
    public final void run() {
        // Runs the wrapped command.
        try {
            command.run();
        } finally {
            // Called in finally so the next queued task still starts even if the command throws;
            // otherwise the serial queue would stall.
            serialExecutor.scheduleNext();
        }
    }
}

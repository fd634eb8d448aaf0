/*
 * Runs on the main looper after the retry delay and asks the manager for remote data again with no
 * callback; shouldUpdate then decides whether a request is sent.
 */
package me.garsavio.Common.cache;

final class AppConfigRetryRunnable implements Runnable {

    final AppConfigRetryScheduler scheduler;
    
    AppConfigRetryRunnable(AppConfigRetryScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        this.scheduler.manager.getRemoteData(this.scheduler.context, null);
    }
}

/*
 * Runs after the retry delay and stores the listener's count plus one before calling
 * getNewDailyRequest, which reads that stored count for its next listener.
 */
package me.garsavio.Common.cache;

import me.garsavio.Common.Utility.PreferenceStore;

final class DailyRequestRetryRunnable implements Runnable {

    final DailyRequestRetryScheduler scheduler;
    
    DailyRequestRetryRunnable(DailyRequestRetryScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        PreferenceStore.getSharedPre(DailyRequestManager.context).setRequestDailyDataCount(
                this.scheduler.listener.retryCount + 1);
        this.scheduler.listener.manager.getNewDailyRequest();
    }
}

/*
 * Run on a new thread by DailyRequestListener, it posts a DailyRequestRetryRunnable to the main
 * looper after 300000 ms, five minutes.
 */
package me.garsavio.Common.cache;

import android.os.Handler;

final class DailyRequestRetryScheduler implements Runnable {
    final DailyRequestListener listener;
    
    DailyRequestRetryScheduler(DailyRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new Handler(DailyRequestManager.context.getMainLooper()).postDelayed(
                new DailyRequestRetryRunnable(this), 300000L);
    }
}

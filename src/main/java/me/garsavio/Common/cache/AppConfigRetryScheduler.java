/*
 * Run on its own thread by AppConfigManager.scheduleRetry, it posts an AppConfigRetryRunnable to
 * the main looper 300000 ms, five minutes, later, so the thread needs no looper.
 */
package me.garsavio.Common.cache;

import android.content.Context;

import me.garsavio.Common.handler.ContextHandler;

final class AppConfigRetryScheduler implements Runnable {

    final AppConfigManager manager;
    final Context context;
    
    AppConfigRetryScheduler(AppConfigManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        new ContextHandler(this.context, this.context.getMainLooper()).postDelayed(new AppConfigRetryRunnable(this), 300000L);
    }
}

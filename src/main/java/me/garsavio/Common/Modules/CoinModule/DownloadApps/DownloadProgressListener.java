/*
 * Tracks one AppDownloadService download task and mirrors it into a progress notification and the
 * service's progress broadcast. onRequestStart announces the package through a local broadcast and
 * creates the notification that every other callback uses, so it must be the first call. Progress
 * callbacks are throttled and put a size or percentage in the title, and the return callback marks
 * the notification finished or failed.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.cache.HttpResponse2;
import me.garsavio.G7Annotation.cache.RequestCallback;

final class DownloadProgressListener implements RequestCallback {
    /**
     * Null until onRequestStart runs.
     */
    ProcessNotification notification;
    final AppDownloadService service;
    final AppDownloadService.DownloadTask task;

    /**
     * Counts every progress callback, including skipped ones, for the throttling below.
     */
    int progressCount;

    DownloadProgressListener(AppDownloadService appDownloadService, AppDownloadService.DownloadTask downloadTask) {
        this.service = appDownloadService;
        this.task = downloadTask;
        this.progressCount = 0;
    }

    @Override
    public final void onRequestCancelled(HttpResponse2 response) {
        this.notification.cancel();
    }

    @Override
    public final void onRequestProgress(Integer... progress) {
        // only refresh the notification on every 30th progress callback
        if (progressCount % 30 == 0) {
            // Counts 0, 30, 60 and so on pass, so the first callback is reported; sendProgress is
            // throttled together with the notification.
            this.service.sendProgress(this.task.packageName, progress);
            // A missing first value becomes -1, and a total is used only when exactly two values
            // arrive.
            int downloaded = progress.length > 0 ? progress[0].intValue() : -1;
            int total = progress.length == 2 ? progress[1].intValue() : -1;
            // Without a total, the title gets the byte count scaled to K below 1048576, M below
            // 1073741824 and G otherwise; 2097152 gives 2.0M.
            if (total == -1) {
                if (downloaded < 1048576) {
                    this.notification.setContentTitle(new StringBuilder(String.valueOf(this.task.appName)).append(String.format("（%.1fK）", Float.valueOf(((float) downloaded) / 1024.0f))).toString());
                } else if (downloaded < 1073741824) {
                    this.notification.setContentTitle(new StringBuilder(String.valueOf(this.task.appName)).append(String.format("（%.1fM）", Float.valueOf((((float) downloaded) / 1024.0f) / 1024.0f))).toString());
                } else {
                    this.notification.setContentTitle(new StringBuilder(String.valueOf(this.task.appName)).append(String.format("（%.1fG）", Float.valueOf(((((float) downloaded) / 1024.0f) / 1024.0f) / 1024.0f))).toString());
                }
            } else {
                // Integer math: 50 of 200 gives 25; the title below uses float.
                this.notification.update((int) ((downloaded * 100L) / total));
                // The title keeps one decimal, so 1 of 3 gives 33.3.
                this.notification.setContentTitle(new StringBuilder(String.valueOf(this.task.appName)).append(String.format(Locale.getDefault(), "（%.1f％）", Float.valueOf((((float) downloaded) * 100.0f) / ((float) total)))).toString());
            }
        }
        this.progressCount++;
    }

    @Override
    public final void onRequestReturn(HttpResponse2 response) {
        // Resetting the title drops the size or percent suffix before the final state is shown.
        this.notification.setContentTitle(this.task.appName);
        if (response.isSuccess()) {
            this.notification.finish();
            return;
        }
        this.notification.fail();
    }

    @Override
    public final void onRequestStart() {
        // Listeners get the package name under the pkg extra through LocalBroadcastManager, so
        // only this process receives it.
        Intent intent = new Intent("me.garsavio.Common.Modules.CoinModule.DownloadApps.START");
        intent.putExtra("pkg", this.task.packageName);
        LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
        this.notification = new ProcessNotification(this.service.getApplicationContext(), AppResources.DrawableRes.notification);
        this.notification.setContentTitle(this.task.appName).setContentText("正在下载");
        this.notification.setNextActivityClass(GoldModuleDownloadAppsActivity.class);
        this.notification.show();
    }
}

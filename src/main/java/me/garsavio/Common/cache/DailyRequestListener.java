/*
 * Handles the result of the deprecated daily request sent by DailyRequestManager, working through
 * that class's static context, preferences and scheduler. A failure schedules a retry five minutes
 * later while fewer than four retries have been counted. A success updates the loading and index
 * image URLs in DeviceSetting, saves the config, passes on the survey and version details, and
 * resets the retry count. Each success callback ends by destroying and clearing the shared
 * scheduler.
 */
package me.garsavio.Common.cache;

import android.text.TextUtils;

import me.garsavio.Common.model.AppConfig;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.Utility.PreferenceStore;

final class DailyRequestListener implements HttpOperation.OperationCallback {
    final DailyRequestManager manager;
    /**
     * Retry count read from PreferenceStore when the request was sent; it stays fixed for this
     * listener.
     */
    final int retryCount;

    DailyRequestListener(DailyRequestManager manager, int retryCount) {
        this.manager = manager;
        this.retryCount = retryCount;
    }

    @Override
    public void operationExecutedFailed(HttpOperation op, Exception exception) {
        Thread thread = new Thread(new DailyRequestRetryScheduler(this));
        // Counts 0 to 3 retry, so starting from 0 the request runs at most five times: the first
        // try plus four retries. The count is reset only on a non-null success, so once it is 4,
        // later failures do not retry until a success resets it.
        if (this.retryCount < 4) {
            thread.start();
        }
    }

    @Override
    public void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult result) {
        AppConfig config = (AppConfig) result.getData();
        // A null config is treated as a failure: the failure path may schedule a retry, and the
        // stored count is also raised to retryCount + 1 here.
        if (config == null) {
            this.operationExecutedFailed(op, null);
            PreferenceStore.getSharedPre(DailyRequestManager.context).setRequestDailyDataCount(
                    this.retryCount + 1);
        } else {
            if (!config.getLoadingImage().equals(
                    DeviceSetting.getDeviceSetting(DailyRequestManager.context).getLoadingImageUrl())) {
                DeviceSetting
                        .getDeviceSetting(DailyRequestManager.context)
                        .setLoadingImageUrl(config.getLoadingImage(), -1, -1);
            }
            // When an index image URL is already stored but not yet downloaded, the same URL is
            // set again before the comparison below may replace it.
            if (!TextUtils.isEmpty(DeviceSetting.getDeviceSetting(DailyRequestManager.context)
                    .getIndexImageUrl())) {
                if (!DeviceSetting.getDeviceSetting(DailyRequestManager.context)
                        .isIndexImageDownloaded()) {
                    DeviceSetting
                            .getDeviceSetting(DailyRequestManager.context)
                            .setIndexImageUrl(
                                    DeviceSetting.getDeviceSetting(DailyRequestManager.context)
                                            .getIndexImageUrl(), -1, -1);
                }
            }
            if (!config.getIndexImage().getImageUrl()
                    .equals(DeviceSetting.getDeviceSetting(DailyRequestManager.context).getIndexImageUrl())) {
                DeviceSetting.getDeviceSetting(DailyRequestManager.context).setIndexImageUrl(
                        config.getIndexImage().getImageUrl(), -1, -1);
            }
            // commit writes synchronously; this saved JSON is what getSavedDailyRequest later
            // reads.
            DailyRequestManager.preference.edit().putString(DailyRequestManager.DAILY_REQUEST, config.toString()).commit();
            SurveyManager manager = SurveyManager.getInstance(DailyRequestManager.context);
            manager.setDailySurvey(config.getSurvey());
            // Reset so that the next failure starts a new series of retries.
            PreferenceStore.getSharedPre(DailyRequestManager.context).setRequestDailyDataCount(0);
            
            AppVersionManager newVersionManager = AppVersionManager.getInstance(DailyRequestManager.context);
            newVersionManager.setNewVersion(config.getNewVersion(), config.getNewUpdates());
        }
        // Setting the static field to null makes DailyRequestManager.getScheduler create a new
        // scheduler for the next request.
        DailyRequestManager.scheduler.destroy();
        DailyRequestManager.scheduler = null;
    }
}

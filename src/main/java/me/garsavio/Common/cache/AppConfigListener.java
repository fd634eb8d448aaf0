/*
 * Handles the result of the daily configuration request sent by AppConfigManager. A failure raises
 * the stored attempt count and, below five attempts, asks the manager for another try later. A
 * success stamps today's date on the fresh config, passes its version details to AppVersionManager
 * and saves it as the manager's local data.
 */
package me.garsavio.Common.cache;

import android.content.Context;

import me.garsavio.Common.Utility.TimeUtils;
import me.garsavio.Common.model.AppConfig;
import me.garsavio.Common.net.HttpOperation;

final class AppConfigListener implements HttpOperation.OperationCallback {
    final AppConfigManager manager;
    final Context context;
    
    AppConfigListener(AppConfigManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void operationExecutedFailed(HttpOperation op, Exception exception) {
        // getLocalData rereads the stored file, so the count is raised on the saved copy and
        // written back before the limit is checked.
        AppConfig data = this.manager.getLocalData();
        data.addRefreshTimes();
        this.manager.setLocalData(data);
        
        // Counts 1 to 4 schedule another request: the fourth failure leaves the count at 4 and
        // retries, and the fifth reaches 5 and takes the else branch.
        if (data.getRefreshTimes() < 5) {
            this.manager.scheduleRetry(this.context);
        } else {
            // The fifth failure ends the attempts for today: today is stamped and the count starts
            // again, so the next day refreshes.
            data.setRefreshedDate(TimeUtils.getTodayInt());
            data.resetRefreshTimes();
            this.manager.setLocalData(data);
        }
    }

    @Override
    public void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult result) {
        AppConfig data = (AppConfig) result.getData();
        data.setRefreshedDate(TimeUtils.getTodayInt());
        AppVersionManager manager = AppVersionManager.getInstance(this.context);
        manager.setNewVersion(data.getNewVersion(), data.getNewUpdates());
        this.manager.setLocalData(data);
    }
}

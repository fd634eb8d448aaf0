/*
 * Handles the reply to the app-list request for GoldModuleDownloadAppsFragment: success merges the
 * AppListResponse into the fragment and redraws it, while failure runs the inherited toast
 * handling and then shows an error in the fragment's loading view.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.content.Context;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;

final class AppListLoadCallback extends ToastErrorCallback {
    final GoldModuleDownloadAppsFragment fragment;

    AppListLoadCallback(GoldModuleDownloadAppsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation httpOperation, Exception exception) {
        // Keeps the inherited error handling before replacing the loading view with the failure
        // message and icon.
        super.operationExecutedFailed(httpOperation, exception);
        this.fragment.getLoadingFragment().showError(this.fragment.getString(AppResources.StringRes.searchresult_fail_content), AppResources.DrawableRes.fail_icon);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpOperation, HttpOperation.OperationResult operationResult) {
        // A missing result or payload is treated as a failure with a null exception, so the
        // loading view shows the error state instead of hiding.
        if (operationResult == null || operationResult.getData() == null) {
            operationExecutedFailed(httpOperation, null);
        } else {
            this.fragment.getLoadingFragment().hide();
            AppListResponse appListResponse = (AppListResponse) operationResult.getData();
            // mergeData must run before updateViews so the redraw sees the merged list.
            this.fragment.mergeData(appListResponse);
            this.fragment.updateViews();
        }
    }
}

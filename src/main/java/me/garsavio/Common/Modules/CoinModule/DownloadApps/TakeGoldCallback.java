/*
 * Handles the reply to a take-gold request for one AppItem. On success it shows a toast with the
 * app name and gold amount, removes the package from the app manager's not-yet-rewarded list, sets
 * the item to status 1 with the gold-token flag, moves it from mApps to mInstalledApps and redraws
 * the fragment. A refused reply shows the server message or a default text.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.content.Context;
import android.text.TextUtils;

import me.garsavio.Common.Modules.CoinModule.DownloadApps.AppListResponse.AppItem;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;

final class TakeGoldCallback extends ToastErrorCallback {
    final GoldModuleDownloadAppsFragment fragment;
    final AppItem item;

    TakeGoldCallback(GoldModuleDownloadAppsFragment fragment, Context context, AppItem appItem) {
        super(context);
        this.fragment = fragment;
        this.item = appItem;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpOperation, HttpOperation.OperationResult operationResult) {
        String str = null;
        // A missing result or payload goes to the inherited failure handling with a null
        // exception.
        if (operationResult == null || operationResult.getData() == null) {
            operationExecutedFailed(httpOperation, null);
            return;
        }
        GoldModuleDownloadAppsFragment.TakeGoldResult takeGoldResult = (GoldModuleDownloadAppsFragment.TakeGoldResult) operationResult.getData();
        if (takeGoldResult.mSucc) {
            this.fragment.showGoldTakneToast(new StringBuilder("安装").append(this.item.getAppName()).toString(), this.item.getAppGold());
            this.fragment.mAppManager.removeInstalledNotGoldedApps(this.fragment.getActivity(), this.item.getAppPackageName());
            this.item.setAppStatus(1);
            this.item.setGoldToken(true);
            // The item is added to mInstalledApps first; contains guards the removal, so an item
            // already gone from mApps is still added.
            this.fragment.mInstalledApps.add(this.item);
            if (this.fragment.mApps.contains(this.item)) {
                this.fragment.mApps.remove(this.item);
            }
            this.fragment.updateViews();
            return;
        }
        GoldModuleDownloadAppsFragment goldModuleDownloadAppsFragment = this.fragment;
        // A null or empty mMsg falls back to the fixed failure text.
        if (!TextUtils.isEmpty(takeGoldResult.mMsg)) {
            str = takeGoldResult.mMsg;
        } else {
            str = "领取失败";
        }
        goldModuleDownloadAppsFragment.showToast(str);
    }
}

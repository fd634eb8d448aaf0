/*
 * After the server accepts a new photo URL, shows it in MyTaskActivity and saves it on the user
 * account. Failures go to ToastErrorCallback.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.content.Context;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;

final class PhotoModifyCallback
        extends ToastErrorCallback {
    final MyTaskActivity activity;
    final String url;

    PhotoModifyCallback(MyTaskActivity paramMyTaskActivity, Context paramContext, String paramString) {
        super(paramContext);
        this.activity = paramMyTaskActivity;
        this.url = paramString;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult) {
        this.activity.photoView.setImageURL(url, this.activity);
        UserAccount.getUser(this.activity).setImage(url);

        // The task list is reloaded only when the reply carries a coin task worth more than zero.
        // This way a photo change that earns coins also updates the task rows and the balance.
        if ((paramOperationResult.getCoinTask() != null) && (paramOperationResult.getCoinTask().coinNum > 0))
            this.activity.loadAndRenderTaskInfo();
    }
}

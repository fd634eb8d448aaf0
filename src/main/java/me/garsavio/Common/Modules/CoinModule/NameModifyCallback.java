/*
 * After a successful name change, shows the new name in MyTaskActivity and saves it as the
 * account's display name. Failures go to ToastErrorCallback.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.content.Context;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;

final class NameModifyCallback extends ToastErrorCallback {
    final MyTaskActivity activity;
    final String name;

    NameModifyCallback(MyTaskActivity paramMyTaskActivity, Context paramContext, String paramString) {
        super(paramContext);
        this.activity = paramMyTaskActivity;
        this.name = paramString;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult) {
        // The name comes from the request, not the reply, so once the server accepts it the screen
        // shows the value that was sent.
        this.activity.nameView.setText(this.name);
        UserAccount.getUser(this.activity).setDisplayName(this.name);
    }
}

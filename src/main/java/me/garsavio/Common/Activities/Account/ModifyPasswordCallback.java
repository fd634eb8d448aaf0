/*
 * Handles the reply to a password change from ModifyPasswordActivity. A failure or empty reply
 * dismisses the "a" dialog and shows the modify-failed toast. A reply holding a
 * ModifyPasswordResult shows the server's mMsg, or else the local success or failure string. Only
 * when mSucc is true is the new password stored on the cached UserAccount and the activity
 * finished.
 */
package me.garsavio.Common.Activities.Account;

import android.text.TextUtils;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.net.HttpOperation;

final class ModifyPasswordCallback implements HttpOperation.OperationCallback {
    final ModifyPasswordActivity activity;
    /**
     * The new password as submitted, kept so that it can be saved locally once the server confirms
     * the change.
     */
    final String password;

    ModifyPasswordCallback(ModifyPasswordActivity modifyPasswordActivity, String newPassword) {
        this.activity = modifyPasswordActivity;
        this.password = newPassword;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        this.activity.dismissDialog("a");
        this.activity.showToast(AppResources.StringRes.modifypassword_modify_failed);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        String msg;
        if (result == null || result.getData() == null) {
            // An empty reply is handled as a failure, which also dismisses the dialog before this
            // method returns.
            operationExecutedFailed(operation, null);
            return;
        }
        this.activity.dismissDialog("a");
        ModifyPasswordActivity.ModifyPasswordResult data = (ModifyPasswordActivity.ModifyPasswordResult) result.getData();
        if (!TextUtils.isEmpty(data.mMsg)) {
            msg = data.mMsg;
        } else {
            msg = this.activity.getString(data.mSucc ? AppResources.StringRes.modifypassword_modify_success : AppResources.StringRes.modifypassword_modify_failed);
        }
        this.activity.showToast(msg);
        if (data.mSucc) {
            // Because the password is stored only after success, a rejected change leaves the old
            // password in the account and keeps the screen open.
            UserAccount.getUser(this.activity).setPassword(this.password);
            this.activity.finish();
        }
    }
}

/*
 * Handles the nickname change request for the comment-nickname screen. Both outcomes close the
 * dialog tagged sub and re-enable the save button. A result the server accepts stores the new
 * nickname locally and finishes with an OK result, while a rejected result shows the server
 * message. A network failure shows the error as a toast.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.app.Activity;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.cache.CommentNicknameManager;
import me.garsavio.Common.net.HttpOperation;

final class ModNicknameCallback implements HttpOperation.OperationCallback {
    final ModCommentNicknameActivity activity;

    ModNicknameCallback(ModCommentNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        this.activity.mSave.setEnabled(true);
        this.activity.dismissDialog("sub");
        if(exception == null) {
            this.activity.showToast(StringRes.default_network_error);
        } else {
            this.activity.showToast(exception.toString());
        }

    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        this.activity.dismissDialog("sub");
        ModCommentNicknameActivity.NicknameResult data = (ModCommentNicknameActivity.NicknameResult)result.getData();
        if(data.mSucc) {
            CommentNicknameManager.getInstance().setLocalData(data.mNickname);
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        } else {
            this.activity.showToast(data.mMsg);
        }

        // The button is re-enabled even after finish is called, so its state is restored on both
        // the accepted and the rejected path.
        this.activity.mSave.setEnabled(true);
    }
}

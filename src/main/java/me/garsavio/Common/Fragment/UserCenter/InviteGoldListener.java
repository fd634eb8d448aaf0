/*
 * Tells the user through a toast on the invite fragment when an invite-for-gold request fails,
 * using that fragment's failure message string.
 */
package me.garsavio.Common.Fragment.UserCenter;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;

final class InviteGoldListener implements HttpOperation.OperationCallback {
    final Invite2MakeGoldFragment fragment;

    InviteGoldListener(Invite2MakeGoldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        // The whole failure path is replaced, so the same fixed message appears whatever the
        // exception.
        this.fragment.showToast(this.fragment.getString(AppResources.StringRes.invite_gold_failed_msg));
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        result.getData();
    }
}

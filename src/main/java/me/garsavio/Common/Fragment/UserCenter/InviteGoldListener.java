package me.garsavio.Common.Fragment.UserCenter;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;

/**
 * Reports failures with a toast; the success result is read but not used.
 */
final class InviteGoldListener implements HttpOperation.OperationCallback {
    final Invite2MakeGoldFragment fragment;

    InviteGoldListener(Invite2MakeGoldFragment paramInvite2MakeGoldFragment) {
        this.fragment = paramInvite2MakeGoldFragment;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation paramHttpOperation, Exception paramException) {
        this.fragment.showToast(this.fragment.getString(AppResources.StringRes.invite_gold_failed_msg));
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult) {
        paramOperationResult.getData();
    }
}

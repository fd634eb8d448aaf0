/*
 * Runs on the main thread after a payment returns, posted by VipPaymentListener. On success it
 * marks the stored account as VIP and flags the user center for refresh. In both cases it shows a
 * self-dismissing result dialog and leaves the next step to PaymentResultDismissListener.
 */
package me.garsavio.Common.Fragment.UserCenter;

import me.garsavio.Common.Dialog.CYDialogFragment;
import me.garsavio.Common.Dialog.PaymentResultDialogFragment;
import me.garsavio.Common.Utility.RefreshPolicy;
import me.garsavio.Common.account.UserAccount;

final class PaymentResultRunnable
        implements Runnable {
    final VipPaymentListener listener;
    final boolean success;

    PaymentResultRunnable(VipPaymentListener paramVipPaymentListener, boolean paramBoolean) {
        this.listener = paramVipPaymentListener;
        this.success = paramBoolean;
    }

    @Override
    public final void run() {
        if (this.success) {
            UserAccount.getUser(this.listener.fragment.getActivity()).setVipStatus("vip");
            // Sets the user-center refresh key so that screen can reload with the new VIP status.
            RefreshPolicy.setRefresh(RefreshPolicy.RefreshKey.USER_CENTER);
        }
        CYDialogFragment localCYDialogFragment = new PaymentResultDialogFragment().setResult(this.success).setDuration(1500L);
        // The dismiss listener reads success back from this runnable to choose the follow-up.
        localCYDialogFragment.setOnDismissListener(new PaymentResultDismissListener(this));
        this.listener.fragment.showDialog(localCYDialogFragment, "result");
    }
}

/*
 * Decides what follows once the payment result dialog closes. After a successful payment it calls
 * the fragment's VIP callback when one is set, and otherwise routes to the main page with launch
 * flags. After a failed payment it does nothing.
 */
package me.garsavio.Common.Fragment.UserCenter;

import android.content.DialogInterface;

import me.garsavio.Common.Dialog.CYDialogFragment;
import me.garsavio.G7Annotation.router.Router;

final class PaymentResultDismissListener
        implements CYDialogFragment.OnDismissListener {
    final PaymentResultRunnable runnable;

    PaymentResultDismissListener(PaymentResultRunnable paramPaymentResultRunnable) {
        this.runnable = paramPaymentResultRunnable;
    }

    @Override
    public final void onDismiss(DialogInterface paramDialogInterface) {
        // success comes from the runnable that showed the dialog, and mVipCallback comes from the
        // VipPayFragment44 reached through that runnable's listener.
        if (this.runnable.success)
            if (this.runnable.listener.fragment.mVipCallback != null)
                this.runnable.listener.fragment.mVipCallback.vipAccountOpened();
        else
            Router.openWithFlags(this.runnable.listener.fragment.getActivity(), "garsavio://main/", 67108864, "f0", Integer.valueOf(4));
    }
}

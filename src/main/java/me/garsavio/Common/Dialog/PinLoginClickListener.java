/*
 * On any dialog button press, routes the PinCodeDialogFragment's activity to the login URI through
 * Router with fixed arguments. Which button was pressed is ignored.
 */
package me.garsavio.Common.Dialog;

import android.content.DialogInterface;
import me.garsavio.G7Annotation.router.Router;

final class PinLoginClickListener implements DialogInterface.OnClickListener {
    PinLoginClickListener(PinCodeDialogFragment pinCodeDialogFragment) {
        fragment = pinCodeDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        Router.or(fragment.getActivity(), "garsavio://account/login/", 21, new Object[]{"j8", Boolean.valueOf(true)});
    }

    final PinCodeDialogFragment fragment;
}

/*
 * Handles the forgot-PIN dialog button by calling Router.or with the PIN screen, the login route
 * string, 21, "j8" and true. It reaches the screen through the listener that created it.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.DialogInterface;

import me.garsavio.G7Annotation.router.Router;

final class LoginRedirectListener implements DialogInterface.OnClickListener {
    final ForgetPinClickListener parent;

    LoginRedirectListener(ForgetPinClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Router.or(this.parent.activity, "garsavio://account/login/", 21, "j8", Boolean.valueOf(true));
    }
}

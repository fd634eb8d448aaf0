/*
 * Handles the reply to a registration request from RegisterActivity40 and dismisses the "register"
 * dialog in either case. A failure shows an alert with the exception text and a single button that
 * only closes it. Success routes to the activation URI, passing 53 and the phone under "z1".
 */
package me.garsavio.Common.Activities.Account;

import android.app.AlertDialog;

import me.garsavio.G7Annotation.router.Router;
import me.garsavio.Common.net.HttpOperation;

final class RegisterFailDialogCallback implements HttpOperation.OperationCallback {
    final RegisterActivity40 activity;
    /**
     * The phone number just registered, passed on to the activation screen.
     */
    final String phone;

    RegisterFailDialogCallback(RegisterActivity40 registerActivity40, String phone) {
        this.activity = registerActivity40;
        this.phone = phone;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        this.activity.dismissDialog("register");
        new AlertDialog.Builder(this.activity).setTitle("注册失败").setMessage(exception.toString()).setPositiveButton("确定", null).show();
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        this.activity.dismissDialog("register");
        Router.or(this.activity, "garsavio://account/activate/", 53, "z1", this.phone);
    }
}

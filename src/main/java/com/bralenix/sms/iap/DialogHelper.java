package com.bralenix.sms.iap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Wraps either a non-cancelable progress dialog or a one-button alert. The alert's button posts a
 * message code that depends on the style.
 */
public final class DialogHelper {
    Handler handler = null;
    private Context context = null;
    private Dialog dialog = null;
    public ProgressDialog progressDialog = null;

    /**
     * The progress dialog is shown right away. This constructor leaves handler and dialog null, so
     * dismissDialog has no effect on it.
     */
    public DialogHelper(Context context, String msg) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public DialogHelper(Context context, Handler handler, String Message,
            Drawable icon, int style) {
        this.handler = handler;
        this.context = context;

        // Style 0 only closes the dialog. Style 1 posts 6, style 2 posts 11, and style 3 posts 12.
        // Any other style creates no dialog.
        switch (style) {
        case 0:
            this.dialog = new AlertDialog.Builder(context).setMessage(Message)
                    .setIcon(icon).setTitle("提示：").setCancelable(false)
                    .setPositiveButton("确定", new CancelListener(this)).create();
            this.dialog.show();
            break;
        case 1:
            this.dialog = new AlertDialog.Builder(context).setMessage(Message)
                    .setIcon(icon).setTitle("提示：").setCancelable(false)
                    .setPositiveButton("确定", new ConfirmListener(this)).create();
            this.dialog.show();
            break;
        case 2:
            this.dialog = new AlertDialog.Builder(context).setMessage(Message)
                    .setIcon(icon).setTitle("提示：").setCancelable(false)
                    .setPositiveButton("确定", new RetryListener(this)).create();
            this.dialog.show();
            break;
        case 3:
            this.dialog = new AlertDialog.Builder(context).setMessage(Message)
                    .setIcon(icon).setTitle("提示：").setCancelable(false)
                    .setPositiveButton("确定", new ExitListener(this)).create();
            this.dialog.show();
            break;
        default:
            break;
        }
    }

    /**
     * Shared with the listeners. Message.what is the code that PayHandler switches on.
     */
    static void sendResult(Handler parent, String result, int type) {
        Message msg = new Message();

        if (result != null) {
            msg.obj = result;
        }

        msg.what = type;
        parent.sendMessage(msg);
    }

    /**
     * show() is called again because the message may be updated after the progress dialog was
     * hidden.
     */
    public final void updateMessage(String s) {
        if (progressDialog != null && s != null) {
            progressDialog.setMessage(s);
            progressDialog.show();
        }
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

/*
 * Sends one questionnaire payload. It builds a SubmitOperation with a SendCallback that reads this
 * task's context and text, then hands it to a new OperationManager.
 */
package me.garsavio.Common.Modules.Questionnaire;

import android.content.Context;

import me.garsavio.Common.Modules.Questionnaire.request.SubmitOperation;
import me.garsavio.Common.net.OperationManager;

final class SendTask implements Runnable {
    final Context context;
    final String text;

    SendTask(Context context, String text) {
        super();
        this.context = context;
        this.text = text;
    }

    @Override
    public final void run() {
        SendCallback callback = new SendCallback(this);
        SubmitOperation op = new SubmitOperation(this.text, callback);
        OperationManager manager = new OperationManager(this.context);
        manager.sendOperation(op);
    }
}

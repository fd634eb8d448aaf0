/*
 * After a user post in the fake chat succeeds, waits a second on the callback's thread. It then
 * sends the next doctor reply through docChatCallback, which decides whether the loop continues.
 */
package me.garsavio.Common.Debug;

import me.garsavio.Common.net.HttpOperation;

final class UserChatCallback extends DebugMineProblemDetailActivity.TitleUpdateCallback {
    final DebugMineProblemDetailActivity activity;

    UserChatCallback(DebugMineProblemDetailActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation request, HttpOperation.OperationResult result) {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.activity.docPost(this.activity.docChatCallback);
    }
}

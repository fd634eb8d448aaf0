/*
 * After each doctor reply succeeds, counts one round and waits a second on the callback's thread.
 * It then sends a user post, unless mAnswerTimes has reached mTotleTimes, which ends the fake
 * chat. For example, with 5 rounds it stops after the fifth reply.
 */
package me.garsavio.Common.Debug;

import me.garsavio.Common.net.HttpOperation;

final class DocChatCallback extends DebugMineProblemDetailActivity.TitleUpdateCallback {
    final DebugMineProblemDetailActivity activity;

    DocChatCallback(DebugMineProblemDetailActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation request, HttpOperation.OperationResult result) {
        this.activity.mAnswerTimes++;
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (this.activity.mAnswerTimes < this.activity.mTotleTimes)
            this.activity.userPost(this.activity.userChatCallback);
    }
}

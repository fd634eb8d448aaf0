/*
 * Success callback for the problem created at the start of a fake chat. It stores the new problem
 * id on the debug activity, then sends the first doctor reply with docChatCallback, which starts
 * the reply loop. On failure it keeps the inherited title update.
 */
package me.garsavio.Common.Debug;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request2.CreateFreeProblemRequest;

final class CreateChatCallback extends DebugMineProblemDetailActivity.TitleUpdateCallback {
    final DebugMineProblemDetailActivity activity;

    CreateChatCallback(DebugMineProblemDetailActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation request, HttpOperation.OperationResult result) {
        CreateFreeProblemRequest.FreeProblemCreateResult createResult = (CreateFreeProblemRequest.FreeProblemCreateResult) result.getData();
        this.activity.mProblemId = createResult.problemId;
        this.activity.docPost(this.activity.docChatCallback);
    }
}

package me.garsavio.Common.Activities.AskDoctor;

import android.text.TextUtils;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request2.CreateFreeProblemRequest;
import me.garsavio.G7Annotation.router.ActivityNavigator;

/**
 * Result of a free problem from the ask page: a member's problem goes to the accelerate page, a
 * queued one to the queue page, any other to the problem's thread.
 */
final class SubmitProblemCallback implements HttpOperation.OperationCallback {
    final StartAskActivity activity;
    /**
     * The question text, handed to the queue page under "z7".
     */
    final String content;

    SubmitProblemCallback(StartAskActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception error) {
        this.activity.showToast("提交失败");
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        CreateFreeProblemRequest.FreeProblemCreateResult createResult =
                (CreateFreeProblemRequest.FreeProblemCreateResult) result.getData();
        // Order matters: a member with a problem id always goes to the accelerate page, even when
        // a queued id is also set.
        if (!TextUtils.isEmpty(createResult.problemId) && this.activity.isMember()) {
            ActivityNavigator.open(this.activity, ProblemAccelerateActivity.class, "f1", createResult.problemId);
        } else if (!TextUtils.isEmpty(createResult.queuedProblemId)) {
            ActivityNavigator.open(this.activity, ProblemQueueActivity.class,
                    "hp19", createResult.queuedProblemId,
                    "hp15", createResult.isCurrent,
                    "hp16", createResult.isExceedLimit,
                    "z7", this.content);
        } else if (!TextUtils.isEmpty(createResult.problemId)) {
            ActivityNavigator.open(this.activity, MineProblemDetailActivity.class, "f1", createResult.problemId, "h0", 1);
        } else {
            operationExecutedFailed(operation, null);
            return;
        }
        // Reached only after a page has been opened.
        this.activity.finish();
    }
}

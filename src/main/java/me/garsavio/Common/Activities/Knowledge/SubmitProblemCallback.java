/*
 * Routes the user after a free problem has been submitted from search results. Members with a
 * created problem id go to the accelerate page, otherwise a queued problem id leads to the queue
 * page, and a failure shows a toast.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.text.TextUtils;

import me.garsavio.Common.Activities.AskDoctor.ProblemAccelerateActivity;
import me.garsavio.Common.Activities.AskDoctor.ProblemQueueActivity;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request2.CreateFreeProblemRequest;
import me.garsavio.G7Annotation.router.ActivityNavigator;

/**
 * 提问提交的回调。
 */
final class SubmitProblemCallback implements HttpOperation.OperationCallback {

    final SearchResultActivity40 activity;

    SubmitProblemCallback(SearchResultActivity40 activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception error) {
        activity.showToast("提交失败");
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation,
                                               HttpOperation.OperationResult result) {
        // Both ids are checked for emptiness. The queue page receives the queued id, isCurrent,
        // isExceedLimit and the activity's search key. When neither branch applies, no page opens
        // and no message is shown.
        CreateFreeProblemRequest.FreeProblemCreateResult createResult = (CreateFreeProblemRequest.FreeProblemCreateResult) result.getData();
        // 如果可以进行加速流程，则跳转到加速页面。
        if (!TextUtils.isEmpty(createResult.problemId) && activity.isMember()) {
            ActivityNavigator.open(this.activity, ProblemAccelerateActivity.class,
                    "f1", createResult.problemId);
        } else if (!TextUtils.isEmpty(createResult.queuedProblemId)) {
            // 如果可以进行排队流程，则跳转到排队页面。
            ActivityNavigator.open(this.activity, ProblemQueueActivity.class,
                    "hp19", createResult.queuedProblemId,
                    "hp15", createResult.isCurrent,
                    "hp16", createResult.isExceedLimit,
                    "z7", activity.mSearchKey);
        }
    }
}

/*
 * Turns the result of loading a knowledge detail into activity state. Usable data ends loading,
 * goes to loadViews and marks the activity as loaded; a failure or an empty result ends loading
 * and shows the error view.
 */
package me.garsavio.Common.Activities.Knowledge;

import me.garsavio.Common.net.HttpOperation;

/**
 * 知识详情数据加载后的回调。
 */
final class KnowledgeLoadCallback implements HttpOperation.OperationCallback {

    final KnowledgeDetailBaseActivity activity;

    KnowledgeLoadCallback(KnowledgeDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception error) {
        // Ends the loading state first, so a retry tap or the next resume can load again.
        this.activity.showLoading(false);
        this.activity.showError(true);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation,
                                               HttpOperation.OperationResult result) {
        // A null result or null data counts as a failure and reaches operationExecutedFailed with
        // a null error.
        if (result != null && result.getData() != null) {
            // 显示数据加载内容。
            this.activity.showLoading(false);
            this.activity.loadViews(result.getData());

            // Set only after loadViews has returned, so the flag never reports data that was not
            // drawn.
            this.activity.mDataLoaded = true;
        } else {
            this.operationExecutedFailed(operation, null);
        }
    }
}

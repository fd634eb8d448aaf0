/*
 * After a share is reported, adds one to the share count held in the share view's tag and shows it
 * with a plus sign.
 */
package me.garsavio.Common.Activities.MediaCenter;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

final class ShareCountCallback implements OperationCallback {

    final MediaCenterNewsDetailActivity activity;

    ShareCountCallback(MediaCenterNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) { }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, OperationResult result) {
        // The tag must already hold an Integer, as set when the article loaded. For example, tag 4
        // becomes 5 and shows "+5".
        Integer shareNum = Integer.valueOf(((Integer)this.activity.mShareNumView.getTag()).intValue() + 1);
        this.activity.mShareNumView.setText("+" + shareNum.intValue());
        this.activity.mShareNumView.setTag(shareNum);
    }
}

/*
 * Handles the reply to a coin-task request for the user-center fragment. It stores the result on
 * the fragment, shows the total coin count, and counts the tasks not yet finished into a second
 * view. A reply with no data goes down the failure path, which here only prints the stack trace
 * and does not show the inherited toast.
 */
package me.garsavio.Common.Fragment.UserCenter;

import android.content.Context;

import java.util.Iterator;

import me.garsavio.Common.Modules.CoinModule.CoinTask;
import me.garsavio.Common.Modules.CoinModule.CoinTaskListResult;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;

final class CoinTaskLoader extends ToastErrorCallback {
    final UserCenterFragment fragment;

    CoinTaskLoader(UserCenterFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        exception.printStackTrace();
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        // The fragment keeps this result, so later readers of mCoinTaskInfo see the latest reply,
        // or null after an empty one.
        this.fragment.mCoinTaskInfo = (CoinTaskListResult) result.getData();
        if (this.fragment.mCoinTaskInfo == null) {
            operationExecutedFailed(operation, new NullPointerException("coinTaskInfo is null"));
            return;
        }
        this.fragment.mCoinNumView.setText(this.fragment.mCoinTaskInfo.totalCoin + "");

        // With no task list, the unfinished-count view keeps whatever it showed before.
        if (this.fragment.mCoinTaskInfo.tasks != null) {
            Iterator iterator = this.fragment.mCoinTaskInfo.tasks.iterator();
            int i = 0;
            while (true) {
                if (!iterator.hasNext())
                    break;
                CoinTask coinTask = (CoinTask) iterator.next();
                // Example: three tasks with one finished gives i = 2, shown as "2".
                if (!coinTask.isFinished)
                    i++;
            }
            this.fragment.mUnfinishedTaskNumView.setText(String.valueOf(i));
            return;
        }
    }
}

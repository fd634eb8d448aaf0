/*
 * Request callback that shows a custom toast with the task name and its reward when a reply
 * carries a coin task. Failures are ignored. showCoinToas can also be called directly.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;

public final class CoinTaskNotifier implements HttpOperation.OperationCallback {
    public static void showCoinToas(Context paramContext, CoinTask paramCoinTask) {
        // Tasks worth zero or fewer coins show nothing. Example: coinNum 5 inflates the dialog
        // layout and shows "+5" beside the name.
        if (paramCoinTask.coinNum > 0) {
            View view = LayoutInflater.from(paramContext).inflate(AppResources.LayoutRes.dialog_coin_finish_task, null);
            TextView nameView = (TextView) view.findViewById(AppResources.IdRes.coinfinishtask_tv_text);
            TextView coinNumView = (TextView) view.findViewById(AppResources.IdRes.coinfinishtask_tv_coin_num);
            nameView.setText(paramCoinTask.name);
            coinNumView.setText("+" + paramCoinTask.coinNum);
            Toast toast = new Toast(paramContext);
            toast.setView(view);
            toast.show();
        }
    }

    public final void operationExecutedFailed(HttpOperation paramHttpOperation, Exception paramException) {

    }

    public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult) {
        if (paramOperationResult != null) {
            CoinTask coinTask = paramOperationResult.getCoinTask();
            // No toast is shown without a context from the operation, because both the layout
            // inflater and the Toast need one.
            if (coinTask != null && paramHttpOperation.getContext() != null) {
                showCoinToas(paramHttpOperation.getContext(), coinTask);
            }
        }
    }
}

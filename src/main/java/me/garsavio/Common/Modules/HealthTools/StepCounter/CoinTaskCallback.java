/*
 * Handles the reply to a coin-claim HTTP request from the 5000-step dialog. A failure re-enables
 * the dialog's coin button. A success stores today's date in preferences and, when the reply
 * grants no coins, shows a toast saying they were already claimed.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.widget.Toast;

import java.util.Calendar;

import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils.CalendarUtils;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

final class CoinTaskCallback implements HttpOperation.OperationCallback {
    final StepCounter5000Dialog dialog;

    CoinTaskCallback(StepCounter5000Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation httpOperation, Exception exception) {
        // Re-enabling the button lets the user try the request again after a failure.
        this.dialog.mTakeCoinButton.setEnabled(true);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpOperation, HttpOperation.OperationResult result) {
        // Today's date is saved as year-month-day under key w17 of the StepCounterManager
        // preferences, whether or not any coins were granted.
        PreferenceUtils.setTo(this.dialog.getActivity(), "StepCounterManager", "w17", CalendarUtils.getCalendarStrYMD(Calendar.getInstance()));

        // Only a zero coin count gives feedback here; any other count shows nothing.
        if (result.getCoinTask().coinNum == 0) {
            Toast.makeText(this.dialog.getActivity(), "您已领取过金币", 0).show();
        }
    }
}

/*
 * Completes a successful exchange for CoinExchangeActivity. It redraws the screen from the
 * ExchangeResult in the reply and then shows a toast naming the item captured when the request was
 * made.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.content.Context;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;

final class ExchangeSuccessCallback extends ToastErrorCallback {
    final CoinExchangeActivity activity;
    final CoinExchangeItem exchange;

    ExchangeSuccessCallback(CoinExchangeActivity paramCoinExchangeActivity, Context paramContext, CoinExchangeItem paramCoinExchangeItem) {
        super(paramContext);
        this.activity = paramCoinExchangeActivity;
        this.exchange = paramCoinExchangeItem;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult) {
        ExchangeResult res = (ExchangeResult) paramOperationResult.getData();
        // Refreshing first puts the new balance and product states on screen before the toast
        // appears. The success string receives the item name as its only format argument.
        this.activity.onExchangeInfoFethed(res);
        this.activity.showToast(this.activity.getString(AppResources.StringRes.coinexchange_exchange_success, new Object[]{this.exchange.name}));
    }
}

/*
 * Passes the parsed gift list and coin balance from an exchange list reply to
 * CoinExchangeActivity.onExchangeInfoFethed. Errors go to ToastErrorCallback's failure handling.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;

final class ExchangeInfoCallback extends ToastErrorCallback {
    final CoinExchangeActivity activity;

    ExchangeInfoCallback(CoinExchangeActivity paramCoinExchangeActivity, Context paramContext) {
        super(paramContext);
        this.activity = paramCoinExchangeActivity;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult) {
        // The cast assumes the request used ExchangeResult as its result object, which both
        // ExchangeListRequest and ExchangeRequest do.
        ExchangeResult res = (ExchangeResult) paramOperationResult.getData();
        this.activity.onExchangeInfoFethed(res);
    }
}

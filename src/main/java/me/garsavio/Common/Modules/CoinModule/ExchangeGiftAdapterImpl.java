/*
 * Connects the gift list to CoinExchangeActivity by sending each exchange-button press to the
 * activity's doExchange with the chosen item.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.content.Context;

import java.util.ArrayList;

final class ExchangeGiftAdapterImpl extends ExchangeGiftAdapter {
    final CoinExchangeActivity activity;

    ExchangeGiftAdapterImpl(CoinExchangeActivity paramCoinExchangeActivity, Context paramContext, ArrayList<CoinExchangeItem> paramArrayList) {
        super(paramContext, paramArrayList);
        this.activity = paramCoinExchangeActivity;
    }

    @Override
    protected final void onExchangeClicked(CoinExchangeItem paramCoinExchangeItem) {
        this.activity.doExchange(paramCoinExchangeItem);
    }
}

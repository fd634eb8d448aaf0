/*
 * Forwards a click on a row's exchange button to the adapter's onExchangeClicked, with the item
 * captured when the row was bound. A new listener is made on each bind, so recycled rows act on
 * their current item.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.view.View;

final class ExchangeClickListener implements View.OnClickListener {
    final CoinExchangeItem item;
    final ExchangeGiftAdapter adapter;

    ExchangeClickListener(ExchangeGiftAdapter paramExchangeGiftAdapter, CoinExchangeItem paramCoinExchangeItem) {
        this.adapter = paramExchangeGiftAdapter;
        this.item = paramCoinExchangeItem;
    }

    @Override
    public final void onClick(View paramView) {
        this.adapter.onExchangeClicked(this.item);
    }
}

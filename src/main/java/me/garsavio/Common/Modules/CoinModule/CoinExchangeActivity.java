/*
 * Lists the gifts a user can buy with coins and sends exchange requests. On create it builds an
 * empty list, wraps it in the adapter and requests the exchange list with a blocking loading
 * message. onExchangeInfoFethed refills that same list in place and shows the coin total.
 * doExchange sends one blocking exchange request for the chosen item, handled by an
 * ExchangeSuccessCallback that holds that item.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;

@PageId(idStr="activity_coin_exchange")
public class CoinExchangeActivity
extends CYSupportNetworkActivity {
    private ExchangeGiftAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<CoinExchangeItem> exchangeList;
    @ViewBinding(idStr="coinexchange_lv_gifts")
    private ListView exchangesListView;
    @ViewBinding(idStr="coinexchange_tv_total_coin")
    private TextView totalCoinView;

    final void doExchange(CoinExchangeItem coinExchangeItem) {
        ExchangeSuccessCallback exchangeSuccessCallback = new ExchangeSuccessCallback(this, this, coinExchangeItem);
        ExchangeRequest exchangeRequest = new ExchangeRequest(coinExchangeItem.id, exchangeSuccessCallback);
        this.getScheduler().sendBlockOperation(this, exchangeRequest, this.getString(AppResources.StringRes.loading));
    }

    private void loadExchangeList() {
        ExchangeInfoCallback exchangeInfoCallback = new ExchangeInfoCallback(this, this);
        ExchangeListRequest exchangeListRequest = new ExchangeListRequest(exchangeInfoCallback);
        this.getScheduler().sendBlockOperation(this, exchangeListRequest, this.getString(AppResources.StringRes.loading));
    }

    final void onExchangeInfoFethed(ExchangeResult exchangeResult) {
        // A null result or a null list leaves the screen as it was, including the old total.
        if (exchangeResult == null || exchangeResult.exchanges == null) {
            return;
        }

        // Concatenating with an empty string turns the numeric total into text, since an int
        // passed to setText would be read as a resource id.
        this.totalCoinView.setText("" + exchangeResult.totalCoin);
        this.exchangeList.clear();
        this.exchangeList.addAll(exchangeResult.exchanges);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onContinueCreate(Bundle bundle) {
        super.onContinueCreate(bundle);
        this.setTitle(AppResources.StringRes.coinexchange_title);
        this.exchangeList = new ArrayList<>();
        this.adapter = new ExchangeGiftAdapterImpl(this, this, this.exchangeList);
        this.exchangesListView.setAdapter(this.adapter);
        this.loadExchangeList();
    }
}

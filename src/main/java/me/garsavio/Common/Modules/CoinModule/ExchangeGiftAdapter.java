/*
 * Lists exchangeable gifts as one row per CoinExchangeItem, keeping a view holder in each row's
 * tag. getView fills in the name and the price and attaches a fresh ExchangeClickListener. It then
 * picks the can-exchange or cannot-exchange look from the item's canExchange flag and, for type
 * "tr", from whether the account has a bound phone. Button presses reach onExchangeClicked, which
 * does nothing here and is overridden by ExchangeGiftAdapterImpl.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.ViewBinder;

public class ExchangeGiftAdapter extends BaseAdapter {

    private static final class ExchangeGiftViewHolder {
        @ViewBinding(idStr = "coinexchange_cb_dot")
        protected CheckBox checkBox;
        @ViewBinding(idStr = "coinexchange_btn_do_exchange")
        protected TextView exchangeView;
        @ViewBinding(idStr = "coinexchange_tv_coin_num")
        protected TextView coinNumView;
        @ViewBinding(idStr = "coinexchange_tv_name")
        protected TextView nameView;
        @ViewBinding(idStr = "coinexchange_tv_status")
        protected TextView statusView;
    }

    private Context context;
    private ArrayList<CoinExchangeItem> data;
    private LayoutInflater inflater;

    public ExchangeGiftAdapter(Context paramContext, ArrayList<CoinExchangeItem> paramArrayList) {
        this.context = paramContext;
        this.inflater = LayoutInflater.from(paramContext);
        this.data = paramArrayList;
    }

    /**
     * An exchangeable item of type "tr" still shows as blocked unless the user has a bound phone.
     * The cannot-exchange setup runs first and writes the not-enough-coins text, so the bind-phone
     * text must be set after it to replace that message. 0 is View.VISIBLE.
     */
    private void setCanExchangeView(ExchangeGiftViewHolder paramExchangeGiftViewHolder, CoinExchangeItem paramCoinExchangeItem) {
        if (("tr".equals(paramCoinExchangeItem.type)) && (!UserAccount.getUser(this.context).isHasBindPhone())) {
            setCanNotExchangeView(paramExchangeGiftViewHolder, paramCoinExchangeItem);
            paramExchangeGiftViewHolder.statusView.setText(AppResources.StringRes.coinexchange_bind_phone_first);
        } else {
            paramExchangeGiftViewHolder.checkBox.setChecked(true);
            paramExchangeGiftViewHolder.exchangeView.setVisibility(0);
            paramExchangeGiftViewHolder.statusView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the exchange button rather than removing its listener, so the row keeps its layout
     * while the invisible button stays inactive.
     */
    private void setCanNotExchangeView(ExchangeGiftViewHolder paramExchangeGiftViewHolder, CoinExchangeItem paramCoinExchangeItem) {
        paramExchangeGiftViewHolder.checkBox.setChecked(false);
        paramExchangeGiftViewHolder.exchangeView.setVisibility(View.INVISIBLE);
        paramExchangeGiftViewHolder.statusView.setVisibility(0);
        paramExchangeGiftViewHolder.statusView.setText(AppResources.StringRes.coinexchange_coin_not_enough);
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int paramInt) {
        return this.data.get(paramInt);
    }

    /**
     * Positions double as ids, so ids do not follow items when the list changes.
     */
    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ExchangeGiftViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(AppResources.LayoutRes.cell_coinexchange_gift, null);
            holder = new ExchangeGiftViewHolder();

            ViewBinder.bindView(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ExchangeGiftViewHolder) convertView.getTag();
        }

        final CoinExchangeItem item = (CoinExchangeItem) getItem(position);
        holder.nameView.setText("" + item.name);
        holder.coinNumView.setText(item.coinNum + "");

        // Attached on every bind, even when the button ends up hidden, so each recycled row points
        // at its current item.
        holder.exchangeView.setOnClickListener(new ExchangeClickListener(this, item));

        if (item.canExchange) {
            setCanExchangeView(holder, item);
        } else {
            setCanNotExchangeView(holder, item);
        }
        return convertView;
    }

    /**
     * Hook called by ExchangeClickListener. The base version ignores the click.
     */
    protected void onExchangeClicked(CoinExchangeItem paramCoinExchangeItem) {

    }
}

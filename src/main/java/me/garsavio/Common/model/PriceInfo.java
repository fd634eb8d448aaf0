/*
 * Holds price settings: a selected-price text, an idea price and its rate, and a list of
 * ServicePrice entries. These are parsed from JSON and written back under the same keys.
 */
package me.garsavio.Common.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PriceInfo {
    private static final String IDEA_PRICE = "idea_price";
    private static final String IDEA_PRICE_RATE = "idea_price_rate";
    private static final String PRICE_LIST = "price_list";
    private static final String SELECT_PRICE_INFO = "select_price_info";
    private int mIdeaPrice = 0;
    private int mIdeaPriceRate = 0;
    private ArrayList<ServicePrice> mPriceList = new ArrayList<>();
    private String mSelectedPriceInfo = "";

    /**
     * A null json leaves every field as it was. So AppConfig, which passes the result of
     * optJSONObject straight in, gets a default instance when clinic_support_prices is absent.
     * Missing keys read as "" or 0. The price list is rebuilt in array order, with each element
     * handed to ServicePrice.fromJSONObject.
     */
    public final PriceInfo fromJSONObject(JSONObject json) {
        if (json != null) {
            this.mSelectedPriceInfo = json.optString(SELECT_PRICE_INFO, "");
            this.mIdeaPrice = json.optInt(IDEA_PRICE, 0);
            this.mIdeaPriceRate = json.optInt(IDEA_PRICE_RATE, 0);
            JSONArray priceJsonArray = json.optJSONArray(PRICE_LIST);
            this.mPriceList = new ArrayList<>();
            if (priceJsonArray != null) {
                for (int i = 0; i < priceJsonArray.length(); i++) {
                    this.mPriceList.add(new ServicePrice().fromJSONObject(priceJsonArray.optJSONObject(i)));
                }
            }
        }
        return this;
    }

    /**
     * Writes the price list as an array of each entry's JSON. On a JSONException the partly built
     * object is returned.
     */
    public final JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put(SELECT_PRICE_INFO, this.mSelectedPriceInfo);
            result.put(IDEA_PRICE, this.mIdeaPrice);
            result.put(IDEA_PRICE_RATE, this.mIdeaPriceRate);
            JSONArray priceJsonArray = new JSONArray();
            for (int i = 0; i < this.mPriceList.size(); i++) {
                priceJsonArray.put(this.mPriceList.get(i).toJSONObject());
            }
            result.put(PRICE_LIST, priceJsonArray);
            return result;
        } catch (JSONException e) {
            return result;
        }
    }

    @Override
    public final String toString() {
        return toJSONObject().toString();
    }
}

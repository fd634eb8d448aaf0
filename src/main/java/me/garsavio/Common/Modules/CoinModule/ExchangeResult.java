/*
 * JSON reply shared by the exchange list and exchange requests: the coin balance from gold_num and
 * the products from the products key.
 */
package me.garsavio.Common.Modules.CoinModule;

import java.util.ArrayList;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * Information about an exchange result.
 */
public final class ExchangeResult extends JSONableObject {
    @ PrefField(key = "gold_num")
    public int totalCoin;

    @ PrefField(key = "products")
    public ArrayList<CoinExchangeItem> exchanges;
}

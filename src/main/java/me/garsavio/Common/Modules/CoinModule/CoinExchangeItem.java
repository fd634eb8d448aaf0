/*
 * Holds one exchangeable gift as read from JSON, with each field mapped to the key in its
 * PrefField annotation: id, name, type code, coin price, and whether it can be exchanged.
 */
package me.garsavio.Common.Modules.CoinModule;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class CoinExchangeItem
extends JSONableObject {
    public static final String TEL_RECHARGE = "tr";
    public static final String VIP_RECHARGE = "vr";
    @PrefField(key="can_exchange")
    public boolean canExchange;
    @PrefField(key="gold_coin")
    public int coinNum;
    @PrefField(key="id")
    public String id;
    @PrefField(key="name")
    public String name;
    @PrefField(key="type")
    public String type;
}

package me.garsavio.Common.medical.payment;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * What a paid question costs this user, from the payment_info requests (doctor text/phone ask,
 * clinic ask, clinic append): the price, what is left to pay after the balance, whether the balance
 * covers it all, the VIP price and the balance hint to show.
 */
public class PhonePayInfo extends JSONableObject {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "cost")
    public int cost;

    @PrefField(key = "need_pay")
    public int needPayAmount;

    @PrefField(key = "pay_by_balance")
    public boolean isPayByBalance;

    @PrefField(key = "vip_cost")
    public int mVipCost;

    @PrefField(key = "payment_info")
    public String paymentInfo = "";
}

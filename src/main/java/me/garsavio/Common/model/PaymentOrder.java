/*
 * Public fields for a payment order, each tied to a JSON key by PrefField; mTotalAmount is the
 * only one whose name differs from its key, cost.
 */
package me.garsavio.Common.model;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public class PaymentOrder extends JSONableObject {
    @PrefField(key = "balance")
    public int balance;
    @PrefField(key = "cost")
    public int mTotalAmount;
    @PrefField(key = "need_pay")
    public int needPay;
    @PrefField(key = "order_id")
    public String orderId;
    @PrefField(key = "paid_by_balance")
    public boolean paidByBalance;
    @PrefField(key = "problem_id")
    public String problemId;
}

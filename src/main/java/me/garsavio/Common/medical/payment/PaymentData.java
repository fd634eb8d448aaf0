package me.garsavio.Common.medical.payment;

/**
 * The order types under the name some callers use; see PaymentOrder.
 */
public class PaymentData extends PaymentOrder {
}

package me.garsavio.Common.medical.order;

import me.garsavio.Common.medical.payment.PaymentOrder;

/**
 * The order types under the name the payment fragments use; see PaymentOrder.
 */
public class OrderHelper extends PaymentOrder {
}

package me.garsavio.Common.medical.payment;

/**
 * Kinds of orders the app pays for, and the name the server knows each by in "order_type" (the
 * order check, UnionPay and the carrier payment checks send it). The order object the server
 * returns is me.garsavio.Common.model.PaymentOrder.
 */
public class PaymentOrder {

    public enum OrderType {
        /** a paid clinic question (triage, append) */
        ORDER_TYPE_PROBLEM,
        /** a text question to a chosen doctor */
        ORDER_TYPE_PROBLEM_TO_DOCTOR,
        /** a balance recharge */
        ORDER_TYPE_BALANCE,
        /** a VIP subscription */
        ORDER_TYPE_VIP,
        /** a phone consultation with a doctor */
        ORDER_TYPE_TELEPHONE
    }

    /**
     * The "order_type" value of an order type: ask, graph, balance, vip, inquiry (the same words
     * UnionPayActivity and the doctor payment_info use). Null gives null.
     */
    public static String getOrderType(OrderType orderType) {
        // Null passes through rather than being mapped to a type.
        if (orderType == null) {
            return null;
        }
        switch (orderType) {
            case ORDER_TYPE_PROBLEM:
                return "ask";
            case ORDER_TYPE_PROBLEM_TO_DOCTOR:
                return "graph";
            case ORDER_TYPE_BALANCE:
                return "balance";
            case ORDER_TYPE_VIP:
                return "vip";
            // ORDER_TYPE_TELEPHONE lands here, and so would any type added to the enum without its
            // own case: it would be sent as "inquiry".
            default:
                return "inquiry";
        }
    }
}

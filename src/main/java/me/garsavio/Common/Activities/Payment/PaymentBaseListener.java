package me.garsavio.Common.Activities.Payment;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Fragment.Payment.PaymentFragment44;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.net.HttpOperation;

/**
 * Joins a PaymentBaseActivity to its payment fragment: before a payment it creates the order
 * (through the activity's hooks) when one is needed, and when the order is back it either pays it
 * (the fragment's chosen method), pays it from the balance, or, when the server settled it from the
 * balance already, checks the order.
 */
final class PaymentBaseListener implements PaymentFragment44.PaymentListener, HttpOperation.OperationCallback {
    final PaymentBaseActivity activity;

    PaymentBaseListener(PaymentBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The "order_type" sent when creating an order: the pay method, for phone-bill payment the
     * carrier of the SIM; anything else is sent as Alipay.
     */
    final String getPayMethod(int method) {
        switch (method) {
            case PaymentFragment44.UNION_PAY:
                return PaymentFragment44.PAY_METHOD_UNIONPAY;
            case PaymentFragment44.GARSAVIO_BALANCE_PAY:
                return PaymentFragment44.PAY_METHOD_BALANCE;
            case PaymentFragment44.PHONE_BALANCE_PAY:
                // Mobile is checked before Telecom; a SIM that matches neither, and no SIM at all,
                // is sent as Unicom.
                DeviceInfo info = DeviceInfo.getInstance(activity);
                if (info.isChinaMobile()) {
                    return PaymentFragment44.PAY_METHOD_CHINA_MOBILE;
                } else if (info.isChinaTelecom()) {
                    return PaymentFragment44.PAY_METHOD_TELECOM;
                }
                return PaymentFragment44.PAY_METHOD_UNICOM;
            default:
                // Includes the Alipay method and any value not listed above.
                return PaymentFragment44.PAY_METHOD_ALIPAY;
        }
    }

    @Override
    public final boolean onCheckPaymentPrerequisite(int method) {
        // A failed pre-check stops the payment before any order request.
        if (!activity.preCheckPayment()) {
            return false;
        }
        // True means no order has to be made and the payment may go on at once.
        if (!activity.needCreateNewOrder(method)) {
            return true;
        }
        // The payment goes on from operationExecutedSuccess once the order exists.
        activity.showDialog(new ProgressDialogFragment().setTitle(activity.getString(AppResources.StringRes.generating_order)),
                PaymentBaseActivity.DIALOG_SUBMITING);
        // This listener is also the callback of the order request, so the reply comes back to
        // operationExecutedSuccess below.
        activity.getScheduler().sendOperation(activity.getCreateOrderOperation(getPayMethod(method), this));
        // False holds the payment back until the order exists.
        return false;
    }

    @Override
    public final HttpOperation getBalancePayOperation(HttpOperation.OperationCallback callback) {
        return activity.getBalancePayOperation(callback);
    }

    @Override
    public final void onPaymentReturn(boolean success) {
        // A plain return carries no message.
        activity.paymentReturned(success, null);
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        activity.dismissDialog(PaymentBaseActivity.DIALOG_SUBMITING);
        // Unlike the price callbacks, the page stays open so the user can try again.
        activity.showToast(AppResources.StringRes.generate_order_failed);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        // A reply that could not be read wraps null.
        if (result == null || result.getData() == null) {
            operationExecutedFailed(operation, null);
            return;
        }
        activity.dismissDialog(PaymentBaseActivity.DIALOG_SUBMITING);
        Object order = result.getData();
        // When the activity says not to pay, nothing more happens here.
        if (!activity.shouldGotoPay(order)) {
            return;
        }
        boolean byBalance = activity.didPaidByBalance(order);
        PaymentFragment44 fragment = activity.getPaymentFragment();
        // Order id and amount are read from the activity only now, so its hooks must have stored
        // them from the order reply before this line.
        fragment.setOrderId(activity.getOrderId());
        fragment.setPayAmount(activity.getNeedPay());
        // Not settled from the balance: pay with the method chosen in the fragment.
        if (!byBalance) {
            fragment.startPayment();
        } else if (activity.shouldPayByBalance(order)) {
            fragment.payByBalance();
        } else {
            // Settled from the balance when it was created: the server says whether it is paid.
            fragment.checkOrderStatus();
        }
    }
}

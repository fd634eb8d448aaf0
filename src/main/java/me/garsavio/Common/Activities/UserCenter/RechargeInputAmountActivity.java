/*
 * Screen where the user enters a recharge amount. On submit it parses the amount and sends a
 * blocking balance order request whose callback gets this activity and the amount. pay() then
 * sends the order to Alipay, a WAP page, UnionPay or phone-card payment, chosen by the method
 * stored under preference hp17. Results from the WAP and phone-card screens come back through
 * onActivityResult, and an OK result finishes this screen with RESULT_OK. Alipay reports back
 * through onAliPayReturn instead.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Activities.Payment.AliPayProcessor;
import me.garsavio.Common.Activities.Payment.PayViaWapActivity;
import me.garsavio.Common.Activities.Payment.UnionPay.UnionPayActivity;
import me.garsavio.Common.View.OnResizeScrollView;
import me.garsavio.Common.medical.payment.PaymentOrder.OrderType;
import me.garsavio.Common.request.BalanceAddOrderRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;

@PageId(idStr = "activity_recharge_input_amount")
public class RechargeInputAmountActivity extends CYSupportNetworkActivity implements AliPayProcessor.AliPayListener {

    /**
     * These values are compared with mPayMedhod to choose a branch in pay().
     */
    public static final int ALIPAY = 1;
    public static final int UNIONPAY = 2;
    public static final int PHONEPAY = 3;

    @ViewBinding(idStr = "recharge_et_amount")
    private EditText mAmountView;

    @ViewBinding(idStr = "recharge_btn_submit")
    View mSubmitBtn;

    /**
     * The payment method is bound to preference key hp17. A value other than 1, 2 or 3 makes pay()
     * do nothing.
     */
    @PrefKey(key = "hp17")
    private int mPayMedhod;

    @ViewBinding(idStr = "recharge_linearlayout_phonepay_tips")
    private View mPhonePayTipsLayout;

    @ViewBinding(idStr = "recharge_sv")
    OnResizeScrollView mScrollView;

    protected String mOrderId;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        setTitle(AppResources.StringRes.recharge_title);

        if (mPayMedhod == PHONEPAY) {
            mPhonePayTipsLayout.setVisibility(View.VISIBLE);
        } else {
            mPhonePayTipsLayout.setVisibility(View.GONE);
        }

        mScrollView.setOnSizeChangedListener(new ScrollShrinkListener(this));
    }

    private void createOrderAndPay(final int amount) {
        CreateOrderCallback callback = new CreateOrderCallback(this, amount);
        BalanceAddOrderRequest request = new BalanceAddOrderRequest(amount, callback);

        getScheduler().sendBlockOperation(
                this, request, getString(AppResources.StringRes.creating_order));
    }

    @MethodId(idStr = "recharge_btn_submit")
    private void onPayBtnClicked(View v) {
        // Empty or non-numeric input, or a value beyond int range such as 3000000000, throws
        // NumberFormatException. The exception is only logged, so no order is created and the user
        // sees no message.
        try {
            int amount = Integer.parseInt(mAmountView.getText().toString());
            createOrderAndPay(amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    final void pay(String orderId, int amount) {
        String orderTitle = getString(AppResources.StringRes.addbalance_order_title);
        if (mPayMedhod == ALIPAY) {
            // If the Alipay app is not available, payment falls back to PayViaWapActivity for
            // result code 67. The amount is passed as a string under g9 and the order id under z0.
            if (AliPayProcessor.aliPayExist(this)) {
                // 调用本地支付宝支付
                new AliPayProcessor(this, orderId, orderTitle, amount, this).pay();
            } else {
                // URL方式支付
                ActivityNavigator.openForResult(this, 67, PayViaWapActivity.class,
                        "g9", String.valueOf(amount), "z0", orderId,
                        "z4", Integer.valueOf(0), "d5", orderTitle);
            }
        } else if (mPayMedhod == UNIONPAY) { // use union pay
            // UnionPay is started with open() rather than openForResult(), so its outcome never
            // reaches onActivityResult here.
            ActivityNavigator.open(this, UnionPayActivity.class,
                    "h14", orderId, "hw19", OrderType.ORDER_TYPE_BALANCE);
        } else if (mPayMedhod == PHONEPAY) {
            int newAmount = Integer.valueOf(amount);
            // The amount goes under key hp18, the same key that RechargePhonePayActivity binds to
            // its mAmount field.
            ActivityNavigator.openForResult(this, 68, RechargePhonePayActivity.class, "hp18", newAmount);
        }
    }

    @Override
    public void onAliPayReturn(boolean succ) {
        // On success the screen finishes and then shows the success toast. No result code is set
        // on this path.
        if (succ) {
            finish();
            showToast(AppResources.StringRes.recharge_success);
        } else {
            showToast(AppResources.StringRes.recharge_failed);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the WAP (67) and phone-card (68) codes are handled. A result other than OK leaves
        // the screen open, and super is called in every case.
        if (requestCode == 67 || requestCode == 68) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Payment screen for phone recharge cards, for an amount bound from key hp18. A recharge tap first
 * saves the card number under preference t8. If no order id is held yet, it creates a phone-card
 * balance order; otherwise it pays the existing order. pay() checks the card number and password,
 * then sends a blocking pay request whose callback gets the order id. checkPayResult() shows a
 * checking dialog and sends a paid-status request for that order.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Utility.UiUtils;
import me.garsavio.Common.request.BalanceAddOrderRequest;
import me.garsavio.Common.request.PhoneCardPaidRequest;
import me.garsavio.Common.request.PhoneCardPayRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

@PageId(idStr = "activity_recharge_phone_pay")
public class RechargePhonePayActivity extends CYSupportNetworkActivity {
    /**
     * While this is null, every recharge tap creates a new order instead of paying one.
     */
    String mOrderId;

    @PrefKey(key = "hp18")
    int mAmount;

    @ViewBinding(idStr = "rechargephonepay_tv_info")
    private TextView mInfoView;

    @ViewBinding(idStr = "rechargephonepay_et_card_num")
    private EditText mCardNumView;

    @ViewBinding(idStr = "rechargephonepay_et_card_pwd")
    private EditText mCardPwdView;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        this.setTitle(AppResources.StringRes.recharge_phone_pay_title);

        mInfoView.setText(Html.fromHtml(getString(AppResources.StringRes.recharge_phone_pay_info)));

        // Fills in the card number saved by the last recharge tap.
        mCardNumView.setText(PreferenceUtils.getPreference(this, "t8"));
    }

    private void createOrder() {
        RechargePhonePayCallback callback =
                new RechargePhonePayCallback(this, this.getApplication());
        BalanceAddOrderRequest request =
                new BalanceAddOrderRequest(BalanceAddOrderRequest.PayType.PHONECARD_PAY, mAmount, callback);

        getScheduler().sendBlockOperation(this, request,
                getString(AppResources.StringRes.creating_order));
    }

    @MethodId(idStr = "rechargephonepay_btn_recharge")
    private void onRechargeClicked(View v) {
        // 在这里保存卡号并在稍后取出
        PreferenceUtils.set(this, "t8", mCardNumView.getText().toString());

        if (mOrderId == null) {
            createOrder();
        } else {
            pay(mOrderId);
        }
    }

    final void pay(String orderId) {
        String cardNum = mCardNumView.getText().toString();
        String cardPwd = mCardPwdView.getText().toString();

        // The card number is checked before the password. If both are empty, only the card-number
        // prompt appears and the keyboard opens on that field.
        if (TextUtils.isEmpty(cardNum)) {
            showToast("请输入充值卡卡号");
            UiUtils.showSoftKeyBoard(this, mCardNumView);
        } else if (TextUtils.isEmpty(cardPwd)) {
            showToast("请输入充值卡密码");
            UiUtils.showSoftKeyBoard(this, mCardPwdView);
        } else {
            RechargeCheckCallback callback =
                    new RechargeCheckCallback(this, this.getApplication(), orderId);
            PhoneCardPayRequest request =
                    new PhoneCardPayRequest(cardNum, cardPwd, mAmount, orderId, callback);
            // RechargeCheckCallback gets the activity, the Application and the order id being
            // paid.
            getScheduler().sendBlockOperation(this, request, getString(AppResources.StringRes.submitting));
        }
    }

    final void checkPayResult(String orderId) {
        // Unlike pay(), this request is sent through the request's own sendOperation, with a
        // DIALOG_CHECKING dialog shown separately beforehand.
        showDialog(AppResources.StringRes.recharge_check_result, "DIALOG_CHECKING");

        RechargeResultCallback callback = new RechargeResultCallback(this, this.getApplication(), orderId);
        PhoneCardPaidRequest request = new PhoneCardPaidRequest(orderId, callback);
        request.sendOperation(getScheduler());
    }
}

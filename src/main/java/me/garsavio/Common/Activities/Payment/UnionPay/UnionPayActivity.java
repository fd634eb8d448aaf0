/*
 * Shows a bank-card payment form for one order and posts it to the server. On first resume it
 * fetches the user's saved cards and then inflates the form. The layout, hint, button label,
 * submit URL and parameters all come from overridable hook methods, so a subclass can change the
 * form and reuse the same flow. The chosen card number is kept as the tag of the card row: the
 * first card is set when the form is built, a pick in the selection dialog replaces it, and
 * getSubmitParams reads it back. A successful submit hands off to the waiting screen, and a
 * "payment_succeed" broadcast for the same order closes this page.
 */
package me.garsavio.Common.Activities.Payment.UnionPay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.SelectUnionCardDialogFragment;
import me.garsavio.Common.Fragment.Base.GarsavioLoadingFragment;
import me.garsavio.Common.medical.payment.PaymentOrder;
import me.garsavio.Common.medical.payment.PaymentOrder.OrderType;
import me.garsavio.Common.medical.payment.UserUnionCardInfo;
import me.garsavio.Common.request.SslGetRequest;
import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.network.HttpMethod;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.Utils.EventBinder;
import me.garsavio.G7Annotation.Utils.ViewBinder;

@Route(url = "garsavio://pay/union/pay")
@PageId(idStr = "activity_union_main")
public class UnionPayActivity extends CYSupportNetworkActivity implements SelectUnionCardDialogFragment.UnionCardCallback, GarsavioLoadingFragment.RetryCallback {

    public static final String ORDER_TYPE_BALANCE = "balance";
    public static final String ORDER_TYPE_ASK = "ask";
    public static final String ORDER_TYPE_VIP = "vip";

    @ViewBinding(idStr = "unionpay_linearlayout_content")
    protected LinearLayout mContentLayout;
    /**
     * Filled under key "hw20", the same key this class passes forward when it opens the next
     * screen. A non-null value here lets onResume skip the network fetch.
     */
    @PrefKey(key = "hw20")
    protected UserUnionCardInfo mUserUnionCardInfo = null;
    @ViewBinding(idStr = "unionmain_linearlayout_card", click = "showAddCardLayout")
    protected View mAddCardLayout;
    @ViewBinding(idStr = "unionmain_edittext_mobile_last_4_digits")
    protected EditText mMobileLast4Digits;
    @ViewBinding(idStr = "unionpay_button_confirm", click = "pay")
    protected Button mSubmit;

    /**
     * The keys "h14", "hw19" and "hw23" are also forwarded unchanged to the add-card and waiting
     * screens, so every screen in the flow sees the same order.
     */
    @PrefKey(key = "h14")
    protected String mOrderId;
    @PrefKey(key = "hw19")
    protected OrderType mOrderType;
    @PrefKey(key = "hw23")
    protected boolean mPaymentNeedSuccBroadcast;

    @Override
    public void addUnionCardClicked() {
        // Called by the card selection dialog. It opens the add-card subclass with the same four
        // values, so that screen can pay the same order.
        ActivityNavigator.open(this, UnionPayAddCardActivity.class, "hw19", mOrderType, "h14", mOrderId, "hw20", mUserUnionCardInfo, "hw23", mPaymentNeedSuccBroadcast);
    }

    protected void fetchData() {
        // The loading view stays up until the response arrives. CardInfoLoadCallback receives the
        // parsed UserUnionCardInfo on the activity's scheduler.
        getLoadingFragment().showLoading();
        new SslGetRequest("/ssl/api/vip/user/bank_card", UserUnionCardInfo.class, new CardInfoLoadCallback(this)).sendOperation(getScheduler());
    }

    protected int getContentLayout() {
        return AppResources.LayoutRes.view_union_pay_main;
    }

    /**
     * Reads mUserUnionCardInfo without a null check. It is only reached through updateViews, which
     * runs once card info is present.
     */
    protected String getPayHint() {
        return mUserUnionCardInfo.getFastPayHint();
    }

    /**
     * Returns a flat key/value array, or null after showing a toast, and pay treats null as "do
     * not submit". The card number is the tag set by initContentViews or unionCardSelected.
     * Example: input " 1234 " trims to "1234" and passes both checks, while "12a4" or "123" fails
     * the second check.
     */
    protected String[] getSubmitParams() {
        String cardNum = (String) mAddCardLayout.getTag();
        String mobile4Digits = mMobileLast4Digits.getText().toString().trim();
        if (TextUtils.isEmpty(mobile4Digits)) {
            showToast("请输入手机后四位");
            return null;
        }
        if (!TextUtils.isDigitsOnly(mobile4Digits) || mobile4Digits.length() != 4) {
            showToast("请输入您手机号码后四位");
            return null;
        }
        return new String[]{"order_id", mOrderId, "order_type", PaymentOrder.getOrderType(mOrderType),
                "cellphone4", mobile4Digits, "card_num", cardNum};
    }

    protected String getSubmitTitle() {
        return "一键支付";
    }

    protected String getSubmitUrl() {
        return "/ssl/api/vip/paid/unionpay/fast";
    }

    protected void initContentViews(View contentView) {
        // With an empty card list, no tag or masked number is set. Otherwise the first card
        // becomes the default selection.
        if (mUserUnionCardInfo.getCards().size() != 0) {
            mAddCardLayout.setTag(mUserUnionCardInfo.getCards().get(0).getCardNum());
            ((TextView) contentView.findViewById(AppResources.IdRes.unionmain_textview_card_num)).setText(mUserUnionCardInfo.getCards().get(0).getCardNumMask());
        }
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(AppResources.StringRes.union_card_pay);
        // Registers this activity so the loading fragment's retry button calls onRetryClicked,
        // which refetches.
        getLoadingFragment().setCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Card info is fetched only while it is missing. On a later resume, for example after
        // coming back from another screen, the form is rebuilt from the info already held.
        if (mUserUnionCardInfo == null) {
            fetchData();
        } else {
            updateViews();
        }
    }

    @Override
    public void onRetryClicked() {
        fetchData();
    }

    /**
     * Click handler bound by name to the confirm button. If validation fails, nothing is sent and
     * the button stays enabled.
     */
    public void pay(View view) {
        String submitUrl = getSubmitUrl();
        String[] params = getSubmitParams();
        if (params != null) {
            // The button is disabled and a non-cancelable dialog is shown before the request goes
            // out, so the order cannot be submitted twice while the request is pending.
            // PaymentSubmitCallback receives the PayResult.
            mSubmit.setEnabled(false);
            ProgressDialogFragment dialog = new ProgressDialogFragment().setTitle(getString(AppResources.StringRes.submitting));
            dialog.setCancelable(false);
            showDialog(dialog, "submitting");
            new SslGetRequest(submitUrl, PayResult.class, params, HttpMethod.POST, new PaymentSubmitCallback(this)).sendOperation(getScheduler());
        }
    }

    /**
     * Finishes this page and opens the waiting screen with the same four extras, so the waiting
     * screen can track the same order.
     */
    protected void paymentReturned() {
        finish();
        ActivityNavigator.open(this, UnionPayWaittingActivity.class, "hw19", mOrderType, "h14", mOrderId,
                "hw20", mUserUnionCardInfo, "hw23", mPaymentNeedSuccBroadcast);
    }

    @Action(action="payment_succeed")
    public void paymentReturned(Context context, Intent i) {
        if (i.getStringExtra("h14").equals(mOrderId)) {
            finish();
        }
    }

    public void showAddCardLayout(View view) {
        // Bound to clicks on the card row. The dialog reports back through unionCardSelected or
        // addUnionCardClicked.
        showDialog(new SelectUnionCardDialogFragment(mUserUnionCardInfo, this), "");
    }

    @Override
    public void unionCardSelected(UserUnionCardInfo.UnionCard card) {
        mAddCardLayout.setTag(card.getCardNum());
        ((TextView) findViewById(AppResources.IdRes.unionmain_textview_card_num)).setText(card.getCardNumMask());
    }

    /**
     * Bindings are redone on each inflate so that fields and click handlers point at the new
     * content before initContentViews and the hint text use them. The hint and submit button sit
     * outside the inflated content, so they are looked up on the activity.
     */
    protected void updateViews() {
        getLoadingFragment().hide();
        mContentLayout.removeAllViews();
        View contentView = getLayoutInflater().inflate(getContentLayout(), mContentLayout);
        ViewBinder.bindView(contentView, this);
        EventBinder.bindClickMethods(contentView, this);
        initContentViews(contentView);
        ((TextView) findViewById(AppResources.IdRes.unionpay_textview_hints)).setText(getPayHint());
        mSubmit.setText(getSubmitTitle());
    }

    /**
     * Response body of the submit request, read from its "success" and "error_msg" keys.
     */
    public static class PayResult extends JSONableObject {
        @PrefField(key = "success")
        public boolean mSuccess;
        @PrefField(key = "error_msg")
        public String mErrorMsg;
    }
}

/*
 * Shows the screen used while a UnionPay payment waits to be confirmed. It runs a 60-second
 * countdown, keeps the submit button disabled for the first part of it, and asks the server for
 * the order status. Submit and retry query with errors shown, and every resume after the first
 * queries quietly. queryState sends the request, and QueryStateCallback hands the reply to
 * queryStateReturned, which either broadcasts success and closes or opens UnionPayResultActivity.
 */
package me.garsavio.Common.Activities.Payment.UnionPay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Fragment.Base.GarsavioLoadingFragment;
import me.garsavio.Common.Utility.SpannableUtils;
import me.garsavio.Common.request.SslGetRequest;
import me.garsavio.Common.handler.ContextHandler;
import me.garsavio.Common.medical.payment.PaymentOrder;
import me.garsavio.Common.medical.payment.UserUnionCardInfo;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Utils.ViewBinder;
import me.garsavio.G7Annotation.Utils.EventBinder;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://pay/union/waitting")
@PageId(idStr = "activity_union_main")
public class UnionPayWaittingActivity extends CYSupportNetworkActivity implements GarsavioLoadingFragment.RetryCallback {
    private static final int MAX_COUNTDOWN = 60;

    /**
     * Holds the seconds left on the countdown, which CountDownRunnable lowers. Zero means no count
     * is running, and onResume uses this to decide whether to start one.
     */
    int mCountSecs = 0;
    private ContextHandler mHandler = null;
    @PrefKey(key="h14")
    protected String mOrderId;
    @PrefKey(key="hw19")
    protected PaymentOrder.OrderType mOrderType;
    @ViewBinding(idStr="unionpaywaitting4call_textview_seconds")
    protected TextView mSeconds;
    @ViewBinding(idStr="unionpay_button_confirm", click="submit")
    protected Button mSubmit;
    @PrefKey(key="hw20")
    protected UserUnionCardInfo mUserUnionCardInfo;
    protected boolean mFirstResume = true;
    @PrefKey(key="hw23")
    protected boolean mPaymentNeedSuccBroadcast;

    /**
     * Schedules one CountDownRunnable tick one second later; each tick calls this again while
     * seconds remain, so the ticks form a chain.
     */
    final void countDown() {
        getSafeHandler().postDelayed(new CountDownRunnable(this), 1000L);
    }

    /**
     * Creates the handler on first use and reuses it afterwards, so every countdown tick is posted
     * to the same instance.
     */
    protected ContextHandler getSafeHandler() {
        if (this.mHandler == null) {
            this.mHandler = new ContextHandler(this);
        }
        return this.mHandler;
    }

    @Override
    protected void onContentViewSet() {
        super.onContentViewSet();
        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.unionpay_linearlayout_content);
        // Inflates the waiting layout into the content container. Binding then runs against that
        // inflated view, which wires mSeconds, mSubmit and the submit click.
        View localView = getLayoutInflater().inflate(R.layout.view_union_pay_waitting_4_call, linearlayout);
        ViewBinder.bindView(localView, this);
        EventBinder.bindEvents(localView, this);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(R.string.union_card_pay);
        getLoadingFragment().hide();
        ((TextView) findViewById(R.id.unionpaywaitting4call_textview_phone)).setText(this.mUserUnionCardInfo.getPhoneNum());
        findViewById(R.id.unionpay_linearlayout_hints).setVisibility(8);
        this.mSubmit.setText("支付完成");
        // Stays disabled until the countdown drops below 51.
        this.mSubmit.setEnabled(false);
        getLoadingFragment().setCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows creation and skips the query; each later resume queries
        // quietly, with showError false.
        if (this.mFirstResume) {
            this.mFirstResume = false;
        }
        else {
            queryState(false);
        }
        // Starts a new 60-second count only when none is running, so a resume in the middle of a
        // count keeps the existing tick chain instead of starting a second one.
        if (this.mCountSecs == 0) {
            showCountDown();
        }
    }

    @Override
    public void onRetryClicked() {
        getLoadingFragment().showLoading();
        queryState(true);
    }

    @Action(action = "payment_succeed")
    public void paymentReturned(Context context, Intent intent) {
        // Closes only when the broadcast is about this same order, compared through the "h14"
        // extra.
        if (intent.getStringExtra("h14").equals(this.mOrderId)) {
            finish();
        }
    }

    protected void queryState(boolean showError) {
        // PaymentOrder.getOrderType turns the order type into its request string, and the reply is
        // parsed into OrderStatusResult.
        String path = String.format("/ssl/api/vip/check_paid/unionpay?order_id=%s&order_type=%s",
                new Object[]{this.mOrderId, PaymentOrder.getOrderType(this.mOrderType)});
        new SslGetRequest(path, OrderStatusResult.class, new QueryStateCallback(this, showError)).sendOperation(getScheduler());
    }

    protected void queryStateReturned(OrderStatusResult result, boolean showError) {
        // When the payment succeeded and a success broadcast is wanted, the activity finishes,
        // announces payment_succeed with the order id, and does not open the result page.
        if ((result.mSuccess) && (this.mPaymentNeedSuccBroadcast)) {
            finish();
            Intent intent = new Intent();
            intent.setAction("payment_succeed");
            intent.putExtra("h14", this.mOrderId);
            intent.putExtra("hw22", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return;
        }
        // Otherwise the result page opens on success, when mHint is 1, or when the user asked
        // explicitly. For example, a quiet resume query that returns success false and hint 0
        // opens nothing, and the user keeps waiting.
        if ((result.mSuccess) || (result.mHint == 1) || (showError)) {
            ActivityNavigator.open(this, UnionPayResultActivity.class,
                    "hw20", this.mUserUnionCardInfo,
                    "h14", this.mOrderId,
                    "hw19", this.mOrderType,
                    "hw21", result);
        }
    }

    protected void showCountDown() {
        this.mCountSecs = 60;
        this.mSeconds.setText(SpannableUtils.fromHtmlWithLocalCSS(this, getString(R.string.unionwaitting4call_waitting_seconds, new Object[]{Integer.valueOf(this.mCountSecs)})));
        countDown();
    }

    public void submit(View v) {
        // Shows the loader and queries with showError true, so any valid reply opens the result
        // page.
        getLoadingFragment().showLoading();
        queryState(true);
    }

    /**
     * Holds the status reply, parsed from JSON by the PrefField keys; queryStateReturned reads
     * mSuccess and mHint.
     */
    public static class OrderStatusResult extends JSONableObject {
        @PrefField(key="error_msg")
        protected String mErrorMsg;
        @PrefField(key="hint")
        protected int mHint;
        @PrefField(key="order_status")
        protected String mOrderStatus;
        @PrefField(key="success")
        protected boolean mSuccess;

        public String getErrorMsg() {
            return this.mErrorMsg;
        }

        public int getHint() {
            return this.mHint;
        }

        public String getOrderStatus() {
            return this.mOrderStatus;
        }

        public boolean getSuccess() {
            return this.mSuccess;
        }
    }
}

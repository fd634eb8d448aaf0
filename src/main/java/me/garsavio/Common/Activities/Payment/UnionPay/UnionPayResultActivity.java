/*
 * Shows the outcome of a card payment from an order status passed in under "hw21". The result
 * screen is rendered as soon as the page is created, with no status request of its own. `mSuccess`
 * selects the success view, `mHint` equal to 1 selects the failed view, and anything else selects
 * the processing view. Navigation buttons and their labels depend on the order type. For a balance
 * order in the processing state, the current balance is also requested. Leaving through the back
 * key after a final outcome, or choosing the Alipay option, finishes the page and sends a local
 * "payment_succeed" broadcast carrying the order id, which UnionPayActivity uses to close its page
 * for that order.
 */
package me.garsavio.Common.Activities.Payment.UnionPay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.AskDoctor.ProblemQueueActivity;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Activities.MediaCenter.RechargeActivity;
import me.garsavio.Common.Modules.Clinics.Doctors.ClinicDoctorHomeActivity;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.medical.payment.PaymentOrder.OrderType;
import me.garsavio.Common.medical.payment.UserUnionCardInfo;
import me.garsavio.Common.request.ClinicBalanceRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.router.Router;
import me.garsavio.G7Annotation.Utils.EventBinder;
import me.garsavio.G7Annotation.Utils.ViewBinder;

@Route(url = "garsavio://pay/union/pay")
@PageId(idStr = "activity_union_main")
public class UnionPayResultActivity extends CYSupportNetworkActivity {

    @ViewBinding(idStr = "unionpay_linearlayout_content")
    protected LinearLayout mContentLayout;
    @PrefKey(key = "hw21")
    protected UnionPayWaittingActivity.OrderStatusResult mOrderState;
    @PrefKey(key = "h14")
    protected String mOrderId;
    @PrefKey(key = "hw19")
    protected OrderType mOrderType;
    @PrefKey(key = "hw20")
    protected UserUnionCardInfo mUserUnionCardInfo;

    /**
     * -1 until a balance is set. The processing view shows any value that is not positive as 0.
     */
    protected int mBalance = -1;

    @MethodId(idStr = "unionpayresult_button_back0")
    public void firBackButtonClicked(View view) {
        if (mOrderType == OrderType.ORDER_TYPE_PROBLEM || mOrderType == OrderType.ORDER_TYPE_PROBLEM_TO_DOCTOR) {
            ActivityNavigator.openWithFlags(this, 67108864, UnionPayActivity.class, "hw19", mOrderType, "h14", mOrderId, "hw20", mUserUnionCardInfo);
        } else if (mOrderType == OrderType.ORDER_TYPE_BALANCE) {
            ActivityNavigator.openWithFlags(this, 67108864, RechargeActivity.class);
        } else if (mOrderType == OrderType.ORDER_TYPE_VIP) {
            Router.open(this, mainActivityURL(), "f0", 4);
        }
    }

    protected String mainActivityURL() {
        return "garsavio://main/";
    }

    @Override
    public void onBackPressed() {
        // Only a final outcome (success, or `mHint` equal to 1) closes the page and broadcasts.
        // "hw22" tells listeners whether the payment succeeded. A processing order uses the normal
        // back behaviour.
        if (mOrderState.mSuccess
                || mOrderState.mHint == 1) {
            finish();

            Intent i = new Intent();
            i.setAction("payment_succeed");
            i.putExtra("h14", mOrderId);
            i.putExtra("hw22", mOrderState.mSuccess);
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(AppResources.StringRes.union_card_pay);
        // The shared page layout also holds the confirm button and hint area used by the payment
        // form, and both are hidden on this screen.
        findViewById(AppResources.IdRes.unionpay_button_confirm).setVisibility(8);
        findViewById(AppResources.IdRes.unionpay_linearlayout_hints).setVisibility(8);
        // Content is built right away because the order status arrived with the page.
        showContentView();
    }

    @MethodId(idStr = "unionpayresult_textview_payviaalipay")
    public void payViaAlipay(View view) {
        finish();
        Intent i = new Intent();
        i.setAction("payment_succeed");
        i.putExtra("h14", mOrderId);
        i.putExtra("hw22", false);
        i.putExtra("hw24", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    protected void queryBalance() {
        // The balance result is delivered to BalanceCallback on the activity's scheduler.
        new ClinicBalanceRequest(new BalanceCallback(this)).sendOperation(getScheduler());
    }

    @MethodId(idStr = "unionpayresult_button_refresh_balance")
    public void refreshBalance(View view) {
        queryBalance();
    }

    @MethodId(idStr = "unionpayresult_button_back1")
    public void secBackButtonClicked(View view) {
        if (mOrderType == OrderType.ORDER_TYPE_PROBLEM) {
            ActivityNavigator.openWithFlags(this, 67108864, ProblemQueueActivity.class);
        } else if (mOrderType == OrderType.ORDER_TYPE_PROBLEM_TO_DOCTOR) {
            ActivityNavigator.openWithFlags(this, 67108864, ClinicDoctorHomeActivity.class);
        } else if (mOrderType == OrderType.ORDER_TYPE_BALANCE) {
            Router.open(this, mainActivityURL());
        }
    }

    protected void showBackButtons(View contentView) {
        // Java picks this exact View overload over the varargs one, so the show*View methods reach
        // it with a single argument. Problem and balance orders get two labels and VIP orders get
        // one. Any other type leaves the button row as inflated.
        if (mOrderType == OrderType.ORDER_TYPE_PROBLEM) {
            showBackButtons(contentView, "返回银联支付首页", "返回提问排队页面");
        } else if (mOrderType == OrderType.ORDER_TYPE_PROBLEM_TO_DOCTOR) {
            showBackButtons(contentView, "返回银联支付首页", "返回向医生提问页面");
        } else if (mOrderType == OrderType.ORDER_TYPE_BALANCE) {
            showBackButtons(contentView, "返回账户余额页", "返回会员中心");
        } else if (mOrderType == OrderType.ORDER_TYPE_VIP) {
            showBackButtons(contentView, "返回会员中心");
        }
    }

    protected void showBackButtons(View contentView, String... items) {
        // No labels hides the whole row. One label hides the second button. Example: a VIP order
        // passes one label, so back0 shows it and back1 is gone.
        if (items == null || items.length == 0) {
            contentView.findViewById(AppResources.IdRes.unionpayresult_linearlayout_navi_buttons).setVisibility(View.GONE);
        } else {
            contentView.findViewById(AppResources.IdRes.unionpayresult_linearlayout_navi_buttons).setVisibility(View.VISIBLE);
            if (items.length > 1) {
                contentView.findViewById(AppResources.IdRes.unionpayresult_button_back1).setVisibility(View.VISIBLE);
                ((TextView) contentView.findViewById(AppResources.IdRes.unionpayresult_button_back1)).setText(items[1]);
            } else {
                contentView.findViewById(AppResources.IdRes.unionpayresult_button_back1).setVisibility(View.GONE);
            }
            ((TextView) contentView.findViewById(AppResources.IdRes.unionpayresult_button_back0)).setText(items[0]);
        }
    }

    protected void showContentView() {
        getLoadingFragment().hide();
        mContentLayout.removeAllViews();
        View contentView = getLayoutInflater().inflate(AppResources.LayoutRes.view_union_pay_result, mContentLayout);
        // Success is checked first, so a successful status shows the success view whatever `mHint`
        // holds.
        if (mOrderState.mSuccess) {
            showSuccessView(contentView);
        } else if (mOrderState.mHint == 1) {
            showFailedView(contentView);
        } else {
            showProcessingView(contentView);
        }
        // Binding runs after the chosen view is filled, and connects the MethodId click handlers
        // to the freshly inflated buttons.
        ViewBinder.bindView(contentView, this);
        EventBinder.bindClickMethods(contentView, this);
    }

    protected void showFailedView(View contentView) {
        showTitle(AppResources.DrawableRes.icon_close_red, "支付失败", contentView);
        showOrderDetail(String.format("订单号: %s", mOrderId), mOrderState.getOrderStatus(), contentView);
        showBackButtons(contentView);
        // This section is looked up on the activity rather than on contentView. It is only made
        // visible in the failed view.
        findViewById(AppResources.IdRes.unionpayresult_linearlayout_failed).setVisibility(0);
        contentView.findViewById(AppResources.IdRes.unionpayresult_linearlayout_balance).setVisibility(8);
    }

    protected void showOrderDetail(String orderId, String orderStatus, View contentView) {
        ((TextView) contentView.findViewById(AppResources.IdRes.unionpayresult_textview_order)).setText(orderId);
        ((TextView) contentView.findViewById(AppResources.IdRes.unionpayresult_textview_order_status)).setText(orderStatus);
    }

    protected void showProcessingView(View contentView) {
        showTitle(AppResources.DrawableRes.icon_processing, "交易正在处理中", contentView);
        showOrderDetail(String.format("订单号: %s", mOrderId), mOrderState.getOrderStatus(), contentView);
        showBackButtons(contentView);
        // Only balance orders show the balance block. The name shown is a login-source label for
        // account types 1 and 2, or the user's nick otherwise. A balance of -1 appears as "0元"
        // until queryBalance updates it.
        if (mOrderType == OrderType.ORDER_TYPE_BALANCE) {
            UserAccount ua = UserAccount.getUser(this);
            String username = ua.getAccountType() == 1 ? getText(AppResources.StringRes.logged_in_by_sina).toString()
                    : ua.getAccountType() == 2 ? getText(AppResources.StringRes.logged_in_by_qq).toString() : ua.getNick();
            ((TextView) findViewById(AppResources.IdRes.unionpayresult_textview_balance_username)).setText(username);
            ((TextView) findViewById(AppResources.IdRes.unionpayresult_textview_balance)).setText(String.format("%d元", mBalance > 0 ? mBalance : 0));
            contentView.findViewById(AppResources.IdRes.unionpayresult_linearlayout_balance).setVisibility(View.VISIBLE);
            queryBalance();
        } else {
            contentView.findViewById(AppResources.IdRes.unionpayresult_linearlayout_balance).setVisibility(View.GONE);
        }
    }

    protected void showSuccessView(View contentView) {
        showTitle(AppResources.DrawableRes.icon_done_green, "充值成功", contentView);
        showOrderDetail(String.format("订单号: %s", mOrderId), "订单状态: 支付成功", contentView);
        contentView.findViewById(AppResources.IdRes.unionpayresult_linearlayout_balance).setVisibility(View.GONE);
        // Problem order types leave the navigation buttons as inflated. Other types get the
        // type-based labels.
        if (mOrderType == OrderType.ORDER_TYPE_PROBLEM || mOrderType == OrderType.ORDER_TYPE_PROBLEM_TO_DOCTOR) {
        } else {
            showBackButtons(contentView);
        }
    }

    protected void showTitle(int iconId, String title, View contentView) {
        TextView v = (TextView) contentView.findViewById(AppResources.IdRes.unionpayresult_textview_title);
        // The icon is placed on the left of the title text and the other three sides get none.
        v.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        v.setText(title);
    }
}

/*
 * Pays an order from the phone balance and then confirms the payment with the server.
 * sharedInstance lazily creates the single instance and reads six resource strings for Utils only
 * on that first call. pay builds a PaymentInfo, derives a 24-character order id from the digits in
 * the caller's order id, and stores the info in the static mOngoingPayments map under its app code
 * before handing the request to Utils. PayResult starts paymentVerify on resultCode 1 and reports
 * failure on any other code. paymentVerify polls the server through VerifyCallback, and retries go
 * through VerifyRetryTask. mActivity is shared by all of these steps, and verification does
 * nothing once that activity has been collected.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.unicom.dcLoader.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.StringUtils;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class UnicomPayment extends PhonePaymentRequest implements Utils.a_2 {

    /**
     * Activity of the most recent pay call, held weakly so a pending verification doesn't keep it
     * alive; the methods here check get() for null and skip dialog or request work when it is
     * gone.
     */
    protected WeakReference<Activity> mActivity;

    /**
     * State of one payment: the caller's id and price, the app code set by getOrCreatePaymentInfo
     * (mProductId), the 24-character id set in pay (mNewOrderId) and the callback told the
     * outcome.
     */
    public static final class PaymentInfo {

        public String mOrderID = "";
        public int mPrice = 0;
        public String mProductId = "";
        public String mNewOrderId = "";
        public PaymentCallback mCallback;

        public PaymentInfo(int price, String orderId, PaymentCallback callback) {
            this.mCallback = callback;
            this.mPrice = price;
            this.mOrderID = orderId;
        }
    }

    protected static UnicomPayment sInstance = null;
    /**
     * Pending payments keyed by app code and shared across instances; PayResult looks entries up
     * by the payCode it receives, and VerifyCallback removes them once an outcome is reported.
     */
    protected static HashMap<String, PaymentInfo> mOngoingPayments = new HashMap<String, PaymentInfo>();
    /**
     * Tag of the progress dialog shown in PayResult; VerifyCallback dismisses it by looking up
     * this same literal.
     */
    protected static final String CHECKING_DIALOG = "CHECKING_DIALOG";

    /**
     * Server reply to the order-info query, filled from the JSON keys success, hint and error_msg;
     * a false success with hint "retry" makes VerifyCallback poll again.
     */
    public static class VerifyResult extends JSONableObject {
        @PrefField(key = "success")
        protected boolean mSucc;

        @PrefField(key = "hint")
        protected String mHint;

        @PrefField(key = "error_msg")
        protected String mErrorMsg;

    };

    /**
     * A context passed on later calls is ignored, because the configuration is read only when the
     * instance is first created.
     */
    public static UnicomPayment sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UnicomPayment();

            String appId = context.getString(AppResources.StringRes.unicom_app_id);
            String cpCode = context.getString(AppResources.StringRes.unicom_cp_code);
            String cpId = context.getString(AppResources.StringRes.unicom_cp_id);
            String company = context.getString(AppResources.StringRes.unicom_company);
            String phone = context.getString(AppResources.StringRes.unicom_phone);
            String product = context.getString(AppResources.StringRes.unicom_product);
            Utils.a().a(context, appId, cpCode, cpId, company, phone, product, sInstance);
        }
        return sInstance;
    }

    @Override
    public final boolean canPay(int price, Context context) {
        // True only when the device reports isChinaUnicom and a non-empty app code is configured
        // for this price.
        return DeviceInfo.getInstance(context).isChinaUnicom() &&
                (!TextUtils.isEmpty(UnicomPaymentUtils.getAppCodeForPrice(context, price)));
    }

    @Override
    public final void pay(int price, String orderId, String productInfo,
            PaymentCallback callback, Fragment fragment) {
        // Uses the fragment's host activity, so the fragment must be attached or getActivity()
        // returns null.
        pay(price, orderId, productInfo, callback, fragment.getActivity());
    }

    @Override
    public final void pay(int price, String orderId, String productInfo,
            PaymentCallback callback, Activity activity) {
        // The info is not stored yet; it enters mOngoingPayments only after the order id parses,
        // so a malformed id leaves no entry.
        final PaymentInfo payInfo = getOrCreatePaymentInfo(price, orderId, callback, activity);

        Utils.a().a(activity, false, "http://localhost/1212");

        // build a unique order id for unicom.

        // WOBY: VIP monthly subscription.
        // WOGRAPH: single graphic consultation payment.
        Matcher matchOrderId = Pattern.compile("([A-Za-z_]+)(\\d+)").matcher(orderId);

        // find() takes the first run of letters or underscores followed by digits anywhere in
        // orderId; group(2) is those digits, e.g. "ORDER_12345" gives "12345".
        if (matchOrderId.find()) {
            String serverUniqueId = matchOrderId.group(2);
            StringBuilder sBuilder = new StringBuilder();
            String appCode = payInfo.mProductId;
            String productName = "";
            // Only this app code takes the subscription path: it gets the WOBY prefix here and
            // payType sub below, and every other code is built as a single payment.
            if ("140304026961".equals(appCode)) {
                // 会员包月
                if (UnicomPaymentUtils.useTestVac(activity)) {
                    // In test mode the charge uses this other app code at price 1, and this code
                    // is also the key the info is stored under.
                    appCode = "140114022011";
                    price = 1;
                    productName = String.format(Locale.getDefault(), "会员包月%d元", price);
                } else {
                    productName = String.format(Locale.getDefault(), "会员包月%d元", price);
                }
                sBuilder.append("WOBY");

                // Zero-pads between prefix and digits to 24 characters in total, e.g. "WOBY" and
                // "12345" give WOBY, 15 zeros, 12345; if prefix plus digits already reach 24,
                // nothing is added and the id can be longer.
                while (sBuilder.length() + serverUniqueId.length() < 24) {
                    sBuilder.append('0');
                }
                sBuilder.append(serverUniqueId);
            } else {
                // 单独付费
                if (UnicomPaymentUtils.useTestVac(activity)) {
                    // Test mode lowers only the price; the app code stays the one looked up for
                    // the real price.
                    price = 1;
                }
                productName = String.format(Locale.getDefault(), "特约图文问诊%d元", price);
                sBuilder.append("WOGRAPH");

                // Same padding after the seven-character WOGRAPH prefix, leaving 17 characters for
                // zeros and digits.
                while (sBuilder.length() + serverUniqueId.length() < 24) {
                    sBuilder.append('0');
                }
                sBuilder.append(serverUniqueId);
            }

            String newOrderId = sBuilder.toString();
            payInfo.mNewOrderId = newOrderId;

            // Keyed by app code so PayResult can find the info from its payCode; a second payment
            // with the same code replaces the first.
            mOngoingPayments.put(appCode, payInfo);

            // Verification and dialogs after PayResult use whichever activity paid last.
            mActivity = new WeakReference<Activity>(activity);
            Utils.b_2 payType = "140304026961".equals(appCode) ? Utils.b_2.sub : Utils.b_2.single;
            Utils.a().a(activity, appCode, "", productName, String.valueOf(price), newOrderId, UserAccount.getUser(activity).getUsername(), payType, this);

        } else {
            // A non-matching order id fails at once through the callback, with nothing added to
            // the map.
            if (null != callback) {
                callback.paymentReturned(false, "订单编号格式不正确");
            }
        }
    }

    /**
     * Sends one request for the server's record of mNewOrderId; VerifyCallback carries productId
     * and the retries left so that a failure can poll again. With no live activity no request is
     * sent and the callback is never told anything.
     */
    protected final void paymentVerify(String productId, PaymentInfo payInfo, int count) {

        if (null != mActivity && null != mActivity.get()) {

            final String url = "/api/vip/woshangdian_order_info/?order_id=" + payInfo.mNewOrderId;

            ObjectRequest verifyRequest = new ObjectRequest(url, VerifyResult.class,
                    new VerifyCallback(this, payInfo, productId, count));

            verifyRequest.sendOperation(getScheduler(mActivity.get()));
        }
    }

    protected final void paymentVerify(String productId, PaymentInfo payInfo) {
        // A count of 6 allows up to 7 requests: the counts 6 down to 0, with the failure at 0
        // being final.
        paymentVerify(productId, payInfo, 6);
    }

    /**
     * Posts the next paymentVerify 800 ms later on the activity's main looper; 6 retries add at
     * least 4.8 s of waiting.
     */
    protected final void retryPaymentVerify(String productId, PaymentInfo payInfo, int count) {
        if (null != mActivity && null != mActivity.get()) {
            Handler handler = new Handler(mActivity.get().getMainLooper());

            Runnable action = new VerifyRetryTask(this, productId, payInfo, count);

            handler.postDelayed(action, 800);
        }
    }

    @Override
    public final void PayResult(String payCode, int resultCode, int arg2, String desp) {
        final String productId = payCode;
        // payCode is used as the app code, the same key pay stored the info under.
        PaymentInfo payInfo = mOngoingPayments.get(productId);
        if (null != payInfo && null != payInfo.mCallback) {
            // The entry is kept through the early return, because success still has to be
            // confirmed by the server and VerifyCallback removes it afterwards.
            if (resultCode == 1) {
                if (null != mActivity && null != mActivity.get()) {
                    // The cast requires the paying activity to be a FragmentActivity.
                    FragmentActivity fragAct = (FragmentActivity) mActivity.get();
                    FragmentManager fragMgr = fragAct.getSupportFragmentManager();

                    ProgressDialogFragment dialog = new ProgressDialogFragment();
                    dialog.setTitle("正在验证支付");
                    dialog.show(fragMgr, CHECKING_DIALOG);
                }
                paymentVerify(productId, payInfo);
                return;
            } else {
                if (StringUtils.isEmpty(desp)) {
                    desp = "支付失败";
                }
                payInfo.mCallback.paymentReturned(false, desp);
            }
        }

        // Reached on failure or when no info or callback was found; it frees the key for the next
        // payment.
        if (!TextUtils.isEmpty(productId) && mOngoingPayments.containsKey(productId)) {
            mOngoingPayments.remove(productId);
        }
    }

    /**
     * Creates a fresh info on each call, with no lookup; price 8 takes the VIP app code and any
     * other price takes the code configured for it, which may be empty.
     */
    public final PaymentInfo getOrCreatePaymentInfo(int price, String orderId, PaymentCallback callback, Context context) {
        PaymentInfo payInfo = new PaymentInfo(price, orderId, callback);

        if (price == 8) {
            payInfo.mProductId = UnicomPaymentUtils.getAppCodeForVip();
        } else {
            payInfo.mProductId = UnicomPaymentUtils.getAppCodeForPrice(context, price);
        }

        return payInfo;
    }

    @Override
    public final void removePaymentInfo(int price, String orderId, String info) {
        if (mActivity != null && mActivity.get() != null) {
            // The key is derived from the price, which needs a live activity; without one nothing
            // is removed.
            String payCode = UnicomPaymentUtils.getAppCodeForPrice(mActivity.get(), price);
            if (!TextUtils.isEmpty(payCode) && mOngoingPayments.containsKey(payCode)) {
                mOngoingPayments.remove(payCode);
            }
        }
    }
}

/*
 * Carries out a phone-balance payment on China Mobile devices through the payment library, then
 * verifies the order with the server. pay builds a PaymentInfo with the product code for the
 * price, records it in the shared mOngoingPayments map under its order number, and hands a
 * parameter map to the library. The result comes back through onActivityResult, which looks the
 * order up again and, on success, starts verification with OrderInfoRequest. Verification starts
 * with a retry count of five, and retryPaymentVerify reposts a verify task after 500 ms. Callers
 * share the single instance from sharedInstance.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.garsavio.GarsavioDoctor.AppResources.BuildResourceIds;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.request.OrderInfoRequest;

public class LiandongPaymentRequest extends PhonePaymentRequest implements com.umpay.huafubao.b_2 {

    /**
     * Created on the first call to sharedInstance and reused after that.
     */
    protected static LiandongPaymentRequest mInstance = null;
    /**
     * Keyed by order number. Entries are added in startPaymentActivity and removed only by
     * removePaymentInfo, so onActivityResult can find an order's info after the payment returns.
     */
    protected static HashMap<String, LiandongPaymentRequest.PaymentInfo> mOngoingPayments = new HashMap<String, LiandongPaymentRequest.PaymentInfo>();

    /**
     * Held weakly so the static singleton does not keep the paying activity from being collected.
     * onError checks both the reference and its target before it shows a dialog.
     */
    private WeakReference<Activity> mContext;

    public static LiandongPaymentRequest sharedInstance() {
        if (LiandongPaymentRequest.mInstance == null) {
            LiandongPaymentRequest.mInstance = new LiandongPaymentRequest();
        }
        return LiandongPaymentRequest.mInstance;
    }

    /**
     * True only on a China Mobile device and only for a price that getAppCodeForPrice maps to a
     * code, which means 6, 18 or 30.
     */
    @Override
    public boolean canPay(int price, Context ctx) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance(ctx);
        if (deviceInfo.isChinaMobile()) {
            String code = LiandongUtilsManager.getAppCodeForPrice(price);
            if (!TextUtils.isEmpty(code))
                return true;
        }
        return false;
    }

    /**
     * Always builds a new PaymentInfo and does not read mOngoingPayments. A price of 8
     * (LIANDONG_PRICE_VIP) takes the VIP code, and any other price takes the per-price code.
     */
    public LiandongPaymentRequest.PaymentInfo getOrCreatePaymentInfo(int price,
            String orderSN, PhonePaymentRequest.PaymentCallback callback) {
        LiandongPaymentRequest.PaymentInfo paymentInfo = new LiandongPaymentRequest.PaymentInfo(
                price, orderSN, callback);
        if (price == 8)
            paymentInfo.mProductId = LiandongUtilsManager.getAppCodeForVip();
        else
            paymentInfo.mProductId = LiandongUtilsManager.getAppCodeForPrice(price);
        return paymentInfo;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Context ctx, String orderSN, String info_url) {
        // The order is looked up before the request code is checked. Only request code 5554 is
        // acted on, and every other code is ignored.
        LiandongPaymentRequest.PaymentInfo paymentInfo = mOngoingPayments.get(orderSN);
        if (requestCode == 5554) {
            if (data == null) {
                new StringBuilder("支付失败, NO Data, requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode);
                paymentInfo.mCallback.paymentReturned(false, "移动支付失败");
            } else {
                // The result extras carry the outcome under the key succ. True leads to server
                // verification instead of an immediate success callback. False, or missing data,
                // reports failure to the callback straight away.
                boolean isPayed = data.getExtras().getBoolean("succ");
                if (isPayed) {
                    new StringBuilder("支付成功, requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode);
                    paymentVerify(orderSN, info_url, ctx, paymentInfo);
                } else {
                    new StringBuilder("支付失败, requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode);
                    paymentInfo.mCallback.paymentReturned(false, "移动支付失败");
                }
            }
        }
    }

    /**
     * Only error codes 5, 6 and 7 count as handled. For those codes, and only while the stored
     * activity is still alive, the message is shown in a dialog. The return value reports whether
     * the code was handled.
     */
    @Override
    public boolean onError(int errCode, String errMsg) {
        boolean handled = false;
        switch (errCode) {
            case 5:
                handled = true;
                break;

            case 6:
                handled = true;
                break;

            case 7:
                handled = true;
                break;

            default:
        }
        if (handled && (this.mContext != null) && (this.mContext.get() != null)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    this.mContext.get());
            alertDialogBuilder.setTitle("").setMessage(errMsg)
                    .setPositiveButton("", null);
            alertDialogBuilder.create().show();
        }
        return handled;
    }

    @Override
    public void pay(int price, String orderSN, String info_url,
            PhonePaymentRequest.PaymentCallback callback, Activity context) {
        LiandongPaymentRequest.PaymentInfo paymentInfo = getOrCreatePaymentInfo(price, orderSN, callback);
        startPaymentActivity(orderSN, paymentInfo, context);
    }

    /**
     * The fragment overload forwards to the activity overload with the fragment's activity.
     */
    @Override
    public void pay(int price, String orderSN, String info_url,
            PhonePaymentRequest.PaymentCallback callback, Fragment fragment) {
        this.pay(price, orderSN, info_url, callback, fragment.getActivity());
    }

    protected void paymentVerify(String orderSN, String info_url, Context ctx,
            LiandongPaymentRequest.PaymentInfo paymentInfo) {
        // Verification begins with a retry count of five.
        this.paymentVerify(orderSN, info_url, ctx, paymentInfo, 5);
    }

    /**
     * Each attempt sends an OrderInfoRequest whose callback is given this instance, the payment
     * info, the order number, the retry count, the URL and the context.
     */
    protected void paymentVerify(String orderSN, String info_url, Context ctx,
            LiandongPaymentRequest.PaymentInfo paymentInfo, int retryCount) {
        OrderInfoRequest request = new OrderInfoRequest(orderSN, info_url,
                new LiandongPaymentCallback(this, paymentInfo, orderSN, retryCount, info_url, ctx));
        request.sendOperation(this.getScheduler(ctx));
    }

    /**
     * Removes the order's entry only when the order number is non-empty and present. price and
     * info_url are not used.
     */
    @Override
    public void removePaymentInfo(int price, String orderSN, String info_url) {
        if (!TextUtils.isEmpty(orderSN) && mOngoingPayments.containsKey(orderSN)) {
            mOngoingPayments.remove(orderSN);
        }
    }

    protected void retryPaymentVerify(String orderSN, String info_url,
            Context ctx, LiandongPaymentRequest.PaymentInfo paymentInfo, int retryCount) {
        // The handler is bound to the context's main looper, so the verify task runs on the main
        // thread after 500 ms, whichever thread calls this method.
        Handler handler = new Handler(ctx.getMainLooper());
        Runnable task = new LiandongPaymentVerifyTask(this, orderSN, info_url, ctx, paymentInfo, retryCount);
        handler.postDelayed(task, 500L);
    }

    protected void startPaymentActivity(String orderSN,
            LiandongPaymentRequest.PaymentInfo paymentInfo, Activity context) {
        // The activity reference is stored before the payment starts. The testing flag is
        // refreshed from the build resource, so LiandongUtilsManager.getHuafubaoUrl reflects the
        // current build.
        this.mContext = new WeakReference<Activity>(context);
        LiandongUtilsManager.isTesting = context.getResources().getBoolean(BuildResourceIds.on_test);
        // The order is recorded before the library is started, so onActivityResult can look it up
        // when the result arrives.
        mOngoingPayments.put(orderSN, paymentInfo);
        Map<String, String> paymentMap = new HashMap<String, String>();
        final int merId = 3334;
        paymentMap.put("", merId + "");
        paymentMap.put("goodsId", paymentInfo.mProductId);
        paymentMap.put("orderId", orderSN);
        paymentMap.put("", new SimpleDateFormat("").format(new Date()));
        // The format argument is the price times 100; for example, a price of 6 gives 600.
        paymentMap.put("amount", String.format(Locale.CHINA, "",
                paymentInfo.mPrice * 100));
        paymentMap.put("", "");
        paymentMap.put("expand", "");
        paymentMap.put("goodsInf", "");
        com.umpay.huafubao.a_2 payment = new com.umpay.huafubao.a_2(context, this);
        payment.a(paymentMap);
    }

    /**
     * Holds the price, product code and callback for one order. The constructor sets only the
     * price and the callback, and getOrCreatePaymentInfo fills in mProductId afterwards.
     */
    public static final class PaymentInfo {
        public String mOrderSN = "";
        public int mPrice = 0;
        public String mProductId = "";
        public PhonePaymentRequest.PaymentCallback mCallback;

        public PaymentInfo(int price, String orderSN,
                PhonePaymentRequest.PaymentCallback callback) {
            super();
            this.mCallback = callback;
            this.mPrice = price;
        }
    }
}

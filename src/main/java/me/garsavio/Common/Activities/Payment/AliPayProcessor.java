package me.garsavio.Common.Activities.Payment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Pays an order through the Alipay app. The app's pay service (Alipay's mobile SDK) is not part of
 * this build, so a payment here always ends unpaid; callers go to the WAP page when the Alipay app
 * is not installed.
 */
public class AliPayProcessor {
    /** package of the Alipay app */
    static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private final Activity mActivity;
    private final String mOrderId;
    private final String mTitle;
    private final int mAmount;
    private final AliPayListener mListener;

    public interface AliPayListener {
        /**
         * On the main thread once Alipay has answered; true only for a finished payment.
         */
        void onAliPayReturn(boolean success);
    }

    public AliPayProcessor(Activity activity, String orderId, String title, int amount, AliPayListener listener) {
        this.mActivity = activity;
        this.mOrderId = orderId;
        this.mTitle = title;
        this.mAmount = amount;
        this.mListener = listener;
    }

    /**
     * Whether the Alipay app is installed.
     */
    public static boolean aliPayExist(Context context) {
        try {
            // Only the package's presence is checked, not its version or whether it can pay.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the payment of the order; the listener hears the result. Without the Alipay pay
     * service the answer is "not paid".
     */
    public void pay() {
        // Posted rather than called directly, so the listener always hears back on the main thread
        // and only after pay() has returned, as the interface says.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAliPayReturn(false);
            }
        });
    }
}

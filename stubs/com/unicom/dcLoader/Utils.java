// Stand-in for China Unicom's Wo Store SMS billing (com.unicom.dcLoader.Utils): billing is not
// rebuilt. Obfuscated names as the app calls them: a() = instance; a(Context, 6 strings, a_2) =
// init; a(Activity, boolean, String) = set up; a(Activity, appCode, ..., b_2, a_2) = pay, which
// answers through a_2.PayResult on the main thread: unpaid (result 2) unless a test has called
// setPaidForTest(true) (result 1 = paid).
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Utils {
    private static final Utils INSTANCE = new Utils();
    private static volatile boolean paidForTest;

    private Utils() {}

    public static Utils a() { return INSTANCE; }

    /** Test hook: only a test may make pay() answer paid. */
    public static void setPaidForTest(boolean paid) { paidForTest = paid; }

    public void a(Context context, String appId, String cpCode, String cpId, String company,
            String phone, String product, a_2 callback) {}

    public void a(Activity activity, boolean flag, String url) {}

    public void a(Activity activity, final String appCode, String vacCode, String productName,
            String price, String orderId, String user, b_2 type, final a_2 callback) {
        final boolean paid = paidForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.PayResult(appCode, paid ? 1 : 2, 0, paid ? "联通支付成功[测试]" : "沃商店计费暂不可用，未支付");
            }
        });
    }

    /** Pay result callback: PayResult(payCode, result (1 = paid), code, description). */
    public interface a_2 {
        void PayResult(String payCode, int result, int code, String description);
    }

    /** Pay type: monthly subscription or single payment. */
    public enum b_2 { sub, single }
}

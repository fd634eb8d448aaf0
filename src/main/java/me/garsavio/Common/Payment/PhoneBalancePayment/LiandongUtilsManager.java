/*
 * Maps supported prices to product codes for the phone-balance payment. It also holds the testing
 * flag that LiandongPaymentRequest sets before each payment.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

public class LiandongUtilsManager {

    public static boolean isTesting = false;

    protected static final String LIANDONG_CODE_18 = "180";
    protected static final String LIANDONG_CODE_30 = "300";
    protected static final String LIANDONG_CODE_6 = "060";
    public static final String LIANDONG_MERID = "3334";
    public static final int LIANDONG_PRICE_18 = 18;
    public static final int LIANDONG_PRICE_30 = 30;
    public static final int LIANDONG_PRICE_6 = 6;
    protected static final String LIANDONG_CODE_VIP = "";
    public static final int LIANDONG_PRICE_VIP = 8;

    /**
     * Prices 6, 18 and 30 map to their codes. Any other price yields an empty string, which canPay
     * treats as unsupported.
     */
    public static String getAppCodeForPrice(int price) {
        String productId;
        if (price == LIANDONG_PRICE_6) {
            productId = LIANDONG_CODE_6;
        } else if (price == LIANDONG_PRICE_18) {
            productId = LIANDONG_CODE_18;
        } else if (price == LIANDONG_PRICE_30) {
            productId = LIANDONG_CODE_30;
        } else {
            productId = "";
        }
        return productId;
    }

    public static String getAppCodeForVip() {
        return LIANDONG_CODE_VIP;
    }

    /**
     * Reads isTesting, so the result depends on the flag last set by startPaymentActivity. Outside
     * testing it returns the fixed payment URL.
     */
    public static String getHuafubaoUrl() {
        return isTesting ? "" : "http://payment.umpay.com/hfwebbusi/pay/";
    }

}

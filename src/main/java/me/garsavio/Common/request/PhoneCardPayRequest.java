/*
 * Pays for a VIP order with a phone top-up card, posting the card number, card password, cost and
 * order number. getServerAddress switches the request to the SSL host from HostConfig.
 * prepareResultObject hands the base class an empty PhoneCardPayResult bound to the success and
 * error_msg keys.
 */
package me.garsavio.Common.request;

import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * 手机充值卡支付
 */
public final class PhoneCardPayRequest extends BasePostRequest {

    private String cardNum;
    private String cardPwd;
    /**
     * Kept as an Integer boxed from the int argument, so cost.toString() in getPostData cannot
     * meet null.
     */
    private Integer cost;
    private String orderNo;

    /**
     * @param cardNum 充值卡号
     * @param cardPwd 充值密码
     * @param cost 支付金额
     * @param orderNo 用户支付订单号
     * @param cb 回调
     */
    public PhoneCardPayRequest(final String cardNum, final String cardPwd, final int cost, final String orderNo, final OperationCallback cb) {
        super(cb);
        this.cardNum = cardNum;
        this.cardPwd = cardPwd;
        this.cost = cost;
        this.orderNo = orderNo;
    }

    @Override
    public final String buildUrlQuery() {
        // The path starts with /ssl/ and is sent to the SSL host given by getServerAddress rather
        // than the default one.
        return "/ssl/api/vip/paid/phone_card";
    }

    @Override
    protected final String getServerAddress() {
        return HostConfig.getInstance(context).sslHost();
    }

    @Override
    protected final String[] getPostData() {
        return new String[] {
                "card_num", this.cardNum, "card_pwd", this.cardPwd, "cost", this.cost.toString(), "order_no", this.orderNo
        };
    }

    @Override
    protected final JSONableObject prepareResultObject() {
        return new PhoneCardPayResult();
    }

    public static final class PhoneCardPayResult extends JSONableObject {
        @PrefField(key = "success")
        public boolean success;

        @PrefField(key = "error_msg")
        public String errorMsg;
    }
}

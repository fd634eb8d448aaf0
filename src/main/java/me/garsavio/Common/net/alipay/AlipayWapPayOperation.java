package me.garsavio.Common.net.alipay;

import android.content.Context;

import com.alipay.client.security.RSASignature;

import java.net.URLEncoder;

import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.request.BaseGetRequest;

/**
 * Asks Alipay's WAP gateway for the request token of a trade (alipay.wap.trade.create.direct);
 * the reply text, with res_data or res_error, is the result. The pay page then opens with the
 * token. The gateway is Alipay's service, not this app's server.
 */
public class AlipayWapPayOperation extends BaseGetRequest {
    private static final String GATEWAY = "http://wappaygw.alipay.com/service/rest.htm?";
    private static final String PARAMS = "format=xml&partner=%s&req_data=%s&req_id=%s&sec_id=0001&service=alipay.wap.trade.create.direct&v=2.0";
    private static final String REQ_DATA = "<direct_trade_create_req><subject>%s</subject><out_trade_no>%s</out_trade_no>"
            + "<total_fee>%s</total_fee><seller_account_name>%s</seller_account_name><call_back_url>%s</call_back_url>"
            + "<notify_url>%s</notify_url><pay_expire>30</pay_expire></direct_trade_create_req>";
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";
    private static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";

    private final String mOrderId;
    private final String mTitle;
    private final String mPrice;
    private final String mCallbackUrl;
    private final int mPayType;

    public AlipayWapPayOperation(String orderId, String title, String price, String callbackUrl, int payType,
            OperationCallback callback) {
        super(callback);
        this.mOrderId = orderId;
        this.mTitle = title;
        this.mPrice = price;
        this.mCallbackUrl = callbackUrl;
        this.mPayType = payType;
    }

    @Override
    public String buildUrlQuery() {
        // Alipay tells the app's server of the payment; the pay type says which kind of order.
        // getServerAddress() would call this method again, so the host comes from the config.
        String notifyUrl = HostConfig.getInstance(context).onlineHost() + "/api/alipay/notify/?pay_type=" + mPayType;
        String reqData = String.format(REQ_DATA, mTitle, mOrderId, mPrice, SELLER, mCallbackUrl, notifyUrl);
        // The order id followed by the current time in ms; for example, order "A1" at 1000 gives
        // "A11000". It differs on each call.
        String reqId = mOrderId + System.currentTimeMillis();
        // Signed over the parameter string with req_data as plain XML. The sent string carries
        // req_data URL-encoded, with sign appended last.
        String sign = RSASignature.a(String.format(PARAMS, PARTNER, reqData, reqId), PRIVATE_KEY, "");
        return GATEWAY + String.format(PARAMS, PARTNER, URLEncoder.encode(reqData), reqId)
                + "&sign=" + URLEncoder.encode(sign == null ? "" : sign);
    }

    @Override
    protected boolean needStatInfo() {
        return false;
    }

    @Override
    protected OperationResult parseResponseString(Context context, String response) {
        return new OperationResult(response);
    }
}

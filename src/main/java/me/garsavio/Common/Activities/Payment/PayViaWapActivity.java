/*
 * Sends the user to the Alipay WAP gateway for one order inside a WebView with JavaScript on.
 * onCreate reads the order id, pay type, price and title from the launching intent, shows a
 * redirecting dialog and sends an AlipayWapPayOperation whose result reaches PayViaWapCallback,
 * while PayWapWebViewClient handles page loads. The two helpers build a gateway URL from a request
 * token and pull that token out of a gateway reply.
 */
package me.garsavio.Common.Activities.Payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.alipay.client.security.RSASignature;

import java.net.URLDecoder;
import java.net.URLEncoder;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Utility.UpdateUtils;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.alipay.AlipayWapPayOperation;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://pay/wap/")
public class PayViaWapActivity extends CYSupportNetworkActivity {
    private static final String PAY_URL = "http://wappaygw.alipay.com/service/rest.htm?";
    WebView webView;
    private static final String PAY_PARAM = "format=xml&partner=%s&req_data=%s&sec_id=0001&service=alipay.wap.auth.authAndExecute&v=2.0";
    private static final String REQ_DATA_FORMAT = "<auth_and_execute_req><request_token>%s</request_token></auth_and_execute_req>";
    private static final int REDIRECTING_DIALOG = 98;
    private String mOrderId = null;
    private int mPayType = 0;

    /**
     * RSASignature.a gets the parameter string with req_data unencoded, but the URL carries
     * req_data URL-encoded, followed by the encoded result as sign. Example: token T gives
     * req_data <auth_and_execute_req><request_token>T</request_token></auth_and_execute_req>.
     */
    final String getAliPayUrl(String token) {
        String req_data = String.format(REQ_DATA_FORMAT, token);
        StringBuilder url = new StringBuilder();
        url.append(PAY_URL);
        String sign = RSASignature.a(String.format(PAY_PARAM, "YOUR_ALIPAY_PARTNER_ID", req_data), "YOUR_RSA_PRIVATE_KEY", "");
        String encodedSign = URLEncoder.encode(sign);
        url.append(String.format(PAY_PARAM, "YOUR_ALIPAY_PARTNER_ID", URLEncoder.encode(req_data)));
        url.append("&sign=").append(encodedSign);
        return url.toString();
    }

    final String checkTokenResponse(String res) {
        String res_data;
        // A res_error in the reply, a missing res_data, a failed decode or an exception from
        // RSASignature.a each yield null.
        if (res.contains("res_error=")) {
            return null;
        }
        int index1 = res.indexOf("res_data=");
        if (index1 < 0) {
            return null;
        }
        // 9 is the length of "res_data=": for "res_data=abc&v=2", index1 is 0, index2 is 12 and
        // the value is "abc"; with no later "&" the rest of the string is taken.
        int index2 = res.indexOf("&", index1);
        if (index2 < 0) {
            res_data = res.substring(index1 + 9);
        } else {
            res_data = res.substring(index1 + 9, index2);
        }
        try {
            res_data = URLDecoder.decode(res_data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            res_data = RSASignature.a(res_data, "YOUR_RSA_PRIVATE_KEY");
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
        int tokenStart = res_data.indexOf("<request_token>");
        int tokenEnd = res_data.indexOf("</request_token>");
        if (tokenStart < 0 || tokenEnd < 0 || tokenEnd < tokenStart) {
            return null;
        }
        // 15 skips the "<request_token>" tag; missing tags or tags out of order return null before
        // this point.
        return res_data.substring(tokenStart + 15, tokenEnd);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_common_web_view);
        this.webView = (WebView) findViewById(AppResources.IdRes.web_view);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new PayWapWebViewClient(this));
        showDialog(98);
        // The launching intent must carry extras, since getExtras returns null otherwise and the
        // next line throws; z0, z4, g9 and d5 hold the order id, int pay type, price string and
        // title.
        Bundle bundle = getIntent().getExtras();
        this.mOrderId = bundle.getString("z0");
        this.mPayType = bundle.getInt("z4");
        String price = bundle.getString("g9");
        String title = bundle.getString("d5");
        HttpOperation operation = new AlipayWapPayOperation(this.mOrderId, title, price, "garsavio://paymentfinish", this.mPayType, new PayViaWapCallback(this));
        getScheduler().sendOperation(operation);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // 98 is REDIRECTING_DIALOG, shown in onCreate; other ids go to the default handler.
        if (id == 98) {
            return UpdateUtils.createProgressDialog(this, getString(AppResources.StringRes.redirecting_alipay), null);
        }
        return super.onCreateDialog(id);
    }
}

package com.bralenix.sms.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bralenix.sms.tools.DeviceInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts form data and reports the outcome as a Message on the given handler.
 */
public final class HttpSender {
    private Context context;
    private Handler handler;

    public HttpSender(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Returns the first non-loopback address found, which may be IPv6. Returns null if none is
     * found or if enumeration fails.
     */
    private static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            String ip = ex.toString();
        }

        return null;
    }

    /**
     * A null result leaves msg.obj null. Message.what carries the result type.
     */
    private static void sendResult(Handler parent, String result, int type) {
        Message msg = new Message();

        if (result != null) {
            msg.obj = result;
        }

        msg.what = type;
        parent.sendMessage(msg);
    }

    /**
     * Returns true only for HTTP 200. Then the body is delivered with what = msgType. Any other
     * status sends nothing at all.
     */
    public final boolean postRequest(String addr, List<NameValuePair> nvps,
            int msgType) {
        boolean success = false;

        try {
            HttpPost httpRequest = new HttpPost(addr);
            // The header value is null when no address is found.
            httpRequest.addHeader("x-forwarded-for", getLocalIp());
            httpRequest.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            HttpParams params = new BasicHttpParams();
            DefaultHttpClient client = new DefaultHttpClient(params);
            // Both the connect timeout and the read timeout are 20000 ms, so a stalled server
            // fails after at most about 20 s per phase.
            client.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                    20000);

            HttpResponse response = client.execute(httpRequest);

            if (response.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(response.getEntity());
                sendResult(handler, result, msgType);
                success = true;
            }
        } catch (ConnectTimeoutException ex) {
            String errMsg = ex.getMessage();
            DeviceInfo.logVerboseError(errMsg);

            // On any failure, a msgType of 0 maps to 1002 and every other type maps to 1003.
            // PayHandler shows a network error for 1002 and a timeout alert for 1003.
            if (msgType == 0) {
                sendResult(handler, "", 1002);
            } else {
                sendResult(handler, "", 1003);
            }
        } catch (SocketTimeoutException ex) {
            String errMsg = ex.getMessage();
            DeviceInfo.logVerboseError(errMsg);

            if (msgType == 0) {
                sendResult(handler, "", 1002);
            } else {
                sendResult(handler, "", 1003);
            }
        } catch (Exception ex) {
            String errMsg = ex.getMessage();
            DeviceInfo.logVerboseError(errMsg);

            if (msgType == 0) {
                sendResult(handler, "", 1002);
            } else {
                sendResult(handler, "", 1003);
            }
        }

        return success;
    }
}

/*
 * Runs China Telecom SMS billing. pay opens an SDK activity for a result, onActivityResult reads
 * the outcome, and the server then confirms the order. Each payment is kept in mOngoingPayments,
 * keyed by request id, with its price, app code, order number and the caller's callback;
 * PaymentVerifyCallback reads and clears that map. If an earlier attempt for the same request id
 * already has an order number, pay skips the activity and only queries the server again.
 * Verification starts with three retries, each delayed half a second on the main thread.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bralenix.sms.iap.TypaySdkActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.router.ActivityNavigator;

import org.json.JSONObject;

public final class TelecomPaymentRequest extends PhonePaymentRequest
{
    /**
     * Lazy singleton. The map is created only in sharedInstance, so an instance made with the
     * public constructor has a null map.
     */
    protected static TelecomPaymentRequest mInstance;
    /**
     * Keyed by request id. Entries leave on a verified success or through removePaymentInfo.
     */
    protected HashMap<String, PaymentInfo> mOngoingPayments;

    public TelecomPaymentRequest()
    {
    }

    public static void cancelMembership(Context paramContext)
    {
        // The IMSI goes to getCancelSmsContent, which parses it as a decimal integer.
        PhoneUtils.sendSms(paramContext, "", PhonePaymentHelper.getCancelSmsContent(DeviceInfo.getInstance(paramContext).getImsi()));
    }

    // Random string of digits, lower-case and upper-case letters
    public static String getUniqueString(int paramInt)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        Random localRandom = new Random();
        for (int i = 0; i < paramInt; i++)
        {
            // There are 62 choices. Values 0–9 map to '0'–'9' by adding 48, 10–35 map to 'a'–'z'
            // by adding 87 (10 gives 97, 'a'), and 36–61 map to 'A'–'Z' by adding 29 (36 gives 65,
            // 'A').
            int j = localRandom.nextInt(62);
            if (j < 10)
                localStringBuilder.append((char)(j + 48));
            else if (j < 36)
                localStringBuilder.append((char)(j + 87));
            else
                localStringBuilder.append((char)(j + 29));
        }
        return localStringBuilder.toString();
    }

    public static TelecomPaymentRequest sharedInstance()
    {
        if (mInstance == null)
        {
            mInstance = new TelecomPaymentRequest();
            mInstance.mOngoingPayments = new HashMap();
        }
        return mInstance;
    }

    @Override
    public final boolean canPay(int paramInt, Context paramContext)
    {
        // Requires both a Telecom SIM and a non-empty app code for this price.
        return (DeviceInfo.getInstance(paramContext).isChinaTelecom()) && (!TextUtils.isEmpty(PhonePaymentHelper.getAppCodeForPrice(paramContext, paramInt)));
    }

    public final PaymentInfo getOrCreatePaymentInfo(Context paramContext, int paramInt, String paramString1, String paramString2, PhonePaymentRequest.PaymentCallback paramPaymentCallback)
    {
        // Reuses any entry for this request id. A second call therefore keeps the first callback
        // and price, not the new ones.
        PaymentInfo localPaymentInfo = getPaymentInfo(paramString2);
        if (localPaymentInfo == null)
        {
            localPaymentInfo = new PaymentInfo(paramInt, paramString1, paramPaymentCallback);
            // The app code is fixed when the entry is created, from the price and the build flag.
            localPaymentInfo.mAppCode = PhonePaymentHelper.getAppCodeForPrice(paramContext, paramInt);
            this.mOngoingPayments.put(paramString2, localPaymentInfo);
        }
        return localPaymentInfo;
    }

    protected final Object[] getPaymentActivityParams(String paramString1, String paramString2, String paramString3, Activity paramActivity)
    {
        DeviceInfo localDeviceInfo = DeviceInfo.getInstance(paramActivity);
        String str1;
        // The vendor id picks the channel name sent to the SDK. Unknown vendors get "garsavio".
        if (HostConfig.Vendor.equals("80"))
            str1 = "dianxin_shouji_zhushou";
        else if (HostConfig.Vendor.equals("81"))
            str1 = "tianyikongjian";
        else
            str1 = "garsavio";
        // The reserved info defaults to the IMSI and is replaced by the JSON text only if building
        // the JSON succeeds.
        String str2 = localDeviceInfo.getImsi();
        try
        {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("channel", str1);
            // The username goes into the JSON only when pay's first string argument is empty; that
            // value arrives here as the second parameter.
            if (TextUtils.isEmpty(paramString2))
                localJSONObject.put("username", UserAccount.getUser(paramActivity).getUsername());
            boolean bool = paramActivity.getResources().getBoolean(AppResources.BuildResourceIds.on_test);
            localJSONObject.put("host", bool ? "test" : "online");
            str2 = localJSONObject.toString();
        }
        catch (Exception localException)
        {
            // the IMSI stays as reserved info
        }
        // Flat key-value pairs handed to ActivityNavigator: app code, horizontal screen, channel,
        // request id and reserved info.
        Object[] arrayOfObject = new Object[10];
        arrayOfObject[0] = "appcode";
        arrayOfObject[1] = paramString3;
        arrayOfObject[2] = "ScreenHorizontal";
        arrayOfObject[3] = Boolean.valueOf(true);
        arrayOfObject[4] = "channelId";
        arrayOfObject[5] = str1;
        arrayOfObject[6] = "requestId";
        arrayOfObject[7] = paramString1;
        arrayOfObject[8] = "reservedInfo";
        arrayOfObject[9] = str2;
        return arrayOfObject;
    }

    protected final PaymentInfo getPaymentInfo(String paramString)
    {
        return (PaymentInfo)this.mOngoingPayments.get(paramString);
    }

    protected final boolean handlePreviousPayment(int paramInt, String paramString1, String paramString2, PhonePaymentRequest.PaymentCallback paramPaymentCallback, Activity paramActivity)
    {
        // This call also creates the entry if none exists. An order number means the SDK already
        // returned for this request id, so only the server check is repeated.
        if (!TextUtils.isEmpty(getOrCreatePaymentInfo(paramActivity, paramInt, paramString1, paramString2, paramPaymentCallback).mOrderSN))
        {
            paymentVerify(paramString2, paramActivity);
            return true;
        }
        return false;
    }

    /**
     * Must be forwarded from the hosting activity or fragment with the same request id that was
     * given to pay. Request codes other than 784 are ignored.
     */
    public final void onActivityResult(int paramInt, Intent paramIntent, Context paramContext, String paramString)
    {
        boolean bool;
        String str1;
        if (paramInt == 784)
        {
            // Expects an Intent with extras and an existing entry for this request id.
            Bundle localBundle = paramIntent.getExtras();
            int i = localBundle.getInt("resultCode");
            PaymentInfo localPaymentInfo = getPaymentInfo(paramString);
            // A resultCode of 0 counts as SDK success. A resultCode of 2 counts as failure but may
            // still carry an order number.
            if (i == 0)
            {
                str1 = localBundle.getString("orderSn");
                com.bralenix.sms.tools.DeviceInfo.logVerboseError(str1);
                com.bralenix.sms.tools.DeviceInfo.logVerboseError(localBundle.getString("requestId"));
                bool = true;
            }
            else
            {
                if (2 == i)
                {
                    String str2 = localBundle.getString("orderSn");
                    com.bralenix.sms.tools.DeviceInfo.logVerboseError(str2);
                    com.bralenix.sms.tools.DeviceInfo.logVerboseError(localBundle.getString("requestId"));
                    str1 = str2;
                }
                else
                {
                    // Any other resultCode ends the attempt at once with a failure and no server
                    // check.
                    new StringBuilder().append(i);
                    localPaymentInfo.mCallback.paymentReturned(false, "");
                    return;
                }
                bool = false;
            }
            // When there is an order number, the server decides the outcome, whatever resultCode
            // said.
            if (!TextUtils.isEmpty(str1))
            {
                localPaymentInfo.mOrderSN = str1;
                paymentVerify(paramString, paramContext);
            }
            else
            {
                // Without an order number, an SDK success is reported as success only in test
                // builds and as failure otherwise. A resultCode of 2 gets no callback in this
                // case.
                if (bool && paramContext.getResources().getBoolean(AppResources.BuildResourceIds.on_test))
                    localPaymentInfo.mCallback.paymentReturned(true, "电信支付成功[测试]");
                else if (bool)
                    localPaymentInfo.mCallback.paymentReturned(false, "");
            }
        }
    }

    @Override
    public final void pay(int paramInt, String paramString1, String paramString2, PhonePaymentRequest.PaymentCallback paramPaymentCallback, Activity paramActivity)
    {
        // handlePreviousPayment has already registered the entry, so this call gets the same entry
        // back.
        if (!handlePreviousPayment(paramInt, paramString1, paramString2, paramPaymentCallback, paramActivity))
        {
            startPaymentActivity(paramString2, paramString1, getOrCreatePaymentInfo(paramActivity, paramInt, paramString1, paramString2, paramPaymentCallback).mAppCode, paramActivity);
        }
    }

    @Override
    public final void pay(int paramInt, String paramString1, String paramString2, PhonePaymentRequest.PaymentCallback paramPaymentCallback, Fragment paramFragment)
    {
        if (!handlePreviousPayment(paramInt, paramString1, paramString2, paramPaymentCallback, paramFragment.getActivity()))
        {
            // The fragment's activity supplies the context, but the result is delivered to the
            // fragment.
            startPaymentActivity(paramString2, paramString1, getOrCreatePaymentInfo(paramFragment.getActivity(), paramInt, paramString1, paramString2, paramPaymentCallback).mAppCode, paramFragment);
        }
    }

    protected final void paymentVerify(String paramString, Context paramContext)
    {
        // Starts with 3 retries: one query plus up to three delayed re-queries.
        paymentVerify(paramString, paramContext, 3);
    }

    protected final void paymentVerify(String paramString, Context paramContext, int paramInt)
    {
        // The entry must still exist, because the callback reports through its PaymentCallback.
        PaymentInfo localPaymentInfo = getPaymentInfo(paramString);
        // The request id is URL-encoded into the query string. The one-argument URLEncoder.encode
        // uses the platform default charset.
        new ObjectRequest("/api/vip/dianxin_order_info/?request_id=" + URLEncoder.encode(paramString), PaymentVerifyResponse.class, new PaymentVerifyCallback(this, paramInt, paramString, paramContext, localPaymentInfo)).sendOperation(getScheduler(paramContext));
    }

    @Override
    public final void removePaymentInfo(int paramInt, String paramString1, String paramString2)
    {
        // Only the request id is used. The price and the other string are ignored.
        if ((!TextUtils.isEmpty(paramString2)) && (this.mOngoingPayments.containsKey(paramString2)))
            this.mOngoingPayments.remove(paramString2);
    }

    protected final void retryPaymentVerify(String paramString, Context paramContext, int paramInt)
    {
        // A new main-looper Handler is created for each retry. The 500 ms delay spaces out the
        // re-queries, and the task runs on the main thread.
        new Handler(paramContext.getMainLooper()).postDelayed(new RetryPaymentVerifyTask(this, paramString, paramContext, paramInt), 500L);
    }

    protected final void startPaymentActivity(String paramString1, String paramString2, String paramString3, Activity paramActivity)
    {
        // 784 is the request code that onActivityResult checks for.
        ActivityNavigator.openForResult(paramActivity, 784, TypaySdkActivity.class, getPaymentActivityParams(paramString1, paramString2, paramString3, paramActivity));
    }

    protected final void startPaymentActivity(String paramString1, String paramString2, String paramString3, Fragment paramFragment)
    {
        ActivityNavigator.openForResult(paramFragment, 784, TypaySdkActivity.class, getPaymentActivityParams(paramString1, paramString2, paramString3, paramFragment.getActivity()));
    }

    /**
     * The server's reply to the order query: a success flag, an error message, and a hint whose
     * value "retry" asks for another query.
     */
    public static class PaymentVerifyResponse extends JSONableObject
    {

        @PrefField(key="hint")
        protected String mHint;

        @PrefField(key="error_msg")
        protected String mMsg;

        @PrefField(key="success")
        protected boolean mSuccess;
    }

    /**
     * A non-static inner class, so each instance is tied to its TelecomPaymentRequest. mOrderSN
     * starts empty and is set from the SDK result.
     */
    public final class PaymentInfo
    {
        public PhonePaymentRequest.PaymentCallback mCallback;
        public String mOrderSN = "";
        public int mPrice = 0;
        public String mAppCode = "";

        public PaymentInfo(int paramInt, String paramString, PhonePaymentRequest.PaymentCallback paramPaymentCallback)
        {
            this.mCallback = paramPaymentCallback;
            this.mPrice = paramInt;
        }
    }
}

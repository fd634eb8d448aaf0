/*
 * Unicom billing is handled by the server: pay sends one POST to the subscribe endpoint, and
 * UnicomPaymentCallback reports the result. No per-payment state is kept, so removePaymentInfo has
 * nothing to remove. The price and both strings given to pay are not passed to the request.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.network.HttpMethod;

public final class UnicomPaymentRequest extends PhonePaymentRequest
{
    public static UnicomPaymentRequest sUnicomPaymentRequest;

    public UnicomPaymentRequest()
    {
    }

    public static UnicomPaymentRequest sharedInstance()
    {
        // Lazy singleton; the check is not synchronized.
        if (sUnicomPaymentRequest == null)
            sUnicomPaymentRequest = new UnicomPaymentRequest();
        return sUnicomPaymentRequest;
    }

    @Override
    public final boolean canPay(int paramInt, Context paramContext)
    {
        // Only the carrier is checked. The price is ignored, unlike the Telecom version.
        return DeviceInfo.getInstance(paramContext).isChinaUnicom();
    }

    @Override
    public final void pay(int paramInt, String paramString1, String paramString2, PhonePaymentRequest.PaymentCallback paramPaymentCallback, Activity paramActivity)
    {
        new ObjectRequest("/api/vip/subscribe/unicom/", UnicomPaymentResponse.class, HttpMethod.POST, new UnicomPaymentCallback(this, paramPaymentCallback)).sendOperation(getScheduler(paramActivity));
    }

    @Override
    public final void pay(int paramInt, String paramString1, String paramString2, PhonePaymentRequest.PaymentCallback paramPaymentCallback, Fragment paramFragment)
    {
        // Delegates with the fragment's activity, which also serves as context for the shared
        // scheduler.
        pay(paramInt, paramString1, paramString2, paramPaymentCallback, paramFragment.getActivity());
    }

    @Override
    public final void removePaymentInfo(int paramInt, String paramString1, String paramString2)
    {
    }

    /**
     * Fields are filled from the "success" and "error_msg" keys of the response JSON.
     */
    public static class UnicomPaymentResponse extends JSONableObject
    {

        @PrefField(key="error_msg")
        protected String mMsg;

        @PrefField(key="success")
        protected boolean mSuccess;
    }
}

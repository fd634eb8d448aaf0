/*
 * Holds Telecom billing constants and builds texts for that flow. getAppCodeForPrice picks an app
 * code from the test-build flag and the price, and TelecomPaymentRequest needs a non-empty result
 * before it can pay. getCancelSmsContent builds a signed message from base-94 encoded numbers, the
 * given number and a 32-character random string; cancelMembership sends it by SMS.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

import android.content.Context;

import me.garsavio.GarsavioDoctor.AppResources;

import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;

public final class PhonePaymentHelper
{
    public static final String DIANXIIN_APP_SECRET = "";
    public static final int DIANXIIN_APP_VERSION = 1;
    protected static final String DIANXIN_CODE_12 = "";
    protected static final String DIANXIN_CODE_18 = "";
    protected static final String DIANXIN_CODE_6 = "";
    protected static final String DIANXIN_CODE_TEST = "";
    protected static final String DIANXIN_CODE_VIP = "";
    public static final String DIANXIN_NUMBER = "";

    public static String getAppCodeForPrice(Context paramContext, int paramInt)
    {
        // The test-build flag is checked before the price, so a test build gets one code for every
        // price.
        if (paramContext.getResources().getBoolean(AppResources.BuildResourceIds.on_test))
            return "";
        // Only 6, 12 and 18 have their own branch. Any other price falls through to the last
        // return.
        if (paramInt == 6)
            return "";
        if (paramInt == 12)
            return "";
        if (paramInt == 18)
            return "";
        return "";
    }

    public static String getAppCodeForVip()
    {
        return "";
    }

    public static String getCancelSmsContent(String paramString)
    {
        String str;
        StringBuilder localStringBuilder;
        try
        {
            localStringBuilder = new StringBuilder();
            localStringBuilder.append(RequestSigner.toBase94(1L)).append("");
            localStringBuilder.append(RequestSigner.toBase94(new BigInteger("", 16)));
            localStringBuilder.append("");
            // new BigInteger throws NumberFormatException for a string that is not a decimal
            // integer and NullPointerException for null. Neither is caught here.
            localStringBuilder.append(RequestSigner.toBase94(new BigInteger(paramString)));
            localStringBuilder.append("");
            // The random part changes on each call, so repeated calls almost surely give different
            // texts.
            localStringBuilder.append(TelecomPaymentRequest.getUniqueString(32));
            // The signature covers everything appended so far and goes at the end.
            str = localStringBuilder.append("" + RequestSigner.sig(localStringBuilder.toString(), "")).toString();
        }
        catch (IOException | NoSuchAlgorithmException localException)
        {
            // If signing fails, the result is an empty string, and that empty string is what gets
            // sent.
            str = "";
        }
        return str;
    }
}

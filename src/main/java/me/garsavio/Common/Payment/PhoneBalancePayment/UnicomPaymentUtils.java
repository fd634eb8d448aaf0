/*
 * Maps prices to Unicom app codes, with a test-build override read from a boolean resource. Prices
 * 6, 12, 18, 25 and 30 each have their own branch; getAppCodeForPrice does not read the VIP or
 * test price constants.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

import android.content.Context;

import me.garsavio.GarsavioDoctor.AppResources;

public final class UnicomPaymentUtils
{
  protected static final String UNICOM_CODE_WO_VIP = "";
  public static final int UNICOM_WO_PRICE_VIP = 8;
  public static final int UNICOM_WO_PRICE_06 = 6;
  protected static final String UNICOM_CODE_WO_6 = "";
  public static final int UNICOM_WO_PRICE_12 = 12;
  protected static final String UNICOM_CODE_WO_12 = "";
  public static final int UNICOM_WO_PRICE_18 = 18;
  protected static final String UNICOM_CODE_WO_18 = "";
  protected static final String UNICOM_CODE_WO_25 = "";
  public static final int UNICOM_WO_PRICE_25 = 25;
  protected static final String UNICOM_CODE_WO_30 = "";
  public static final int UNICOM_WO_PRICE_30 = 30;
  protected static final String UNICOM_CODE_TEST = "";
  public static final int UNICOM_WO_PRICE_TEST = 1;

  public static String getAppCodeForPrice(Context paramContext, int paramInt)
  {
    // The test flag is checked first, so a test build gets the test code for every price.
    if (useTestVac(paramContext))
      return "";
    if (paramInt == 6)
      return "";
    if (paramInt == 12)
      return "";
    if (paramInt == 18)
      return "";
    if (paramInt == 25)
      return "";
    if (paramInt == 30)
      return "";
    // Any other price, including the VIP price of 8, falls through to here.
    return "";
  }

  public static String getAppCodeForVip()
  {
    return "";
  }

  public static boolean useTestVac(Context paramContext)
  {
    // Reads the same on_test resource as PhonePaymentHelper and TelecomPaymentRequest.
    return paramContext.getResources().getBoolean(AppResources.BuildResourceIds.on_test);
  }
}

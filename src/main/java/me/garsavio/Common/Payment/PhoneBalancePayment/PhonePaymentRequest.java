/*
 * Base for carrier-billing payment requests. The static canPayByPhone picks a carrier from the
 * device and asks that carrier's singleton. Subclasses implement canPay, the two pay variants and
 * removePaymentInfo, and send HTTP requests through one OperationManager that all of them share.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.net.OperationManager;

public abstract class PhonePaymentRequest
{
  protected static OperationManager sScheduler;

  public static boolean canPayByPhone(int paramInt, Context paramContext)
  {
    boolean bool = false;
    // Only China Mobile and China Telecom SIMs are checked here. Any other device, including a
    // Unicom one, gets false.
    if (DeviceInfo.getInstance(paramContext).isChinaMobile())
      bool = LiandongPaymentRequest.sharedInstance().canPay(paramInt, paramContext);
    else if (DeviceInfo.getInstance(paramContext).isChinaTelecom())
      bool = TelecomPaymentRequest.sharedInstance().canPay(paramInt, paramContext);
    return bool;
  }

  public abstract boolean canPay(int paramInt, Context paramContext);

  protected OperationManager getScheduler(Context paramContext)
  {
    // Created lazily from the first context given, then reused by every later caller and subclass.
    // The check is not synchronized.
    if (sScheduler == null)
      sScheduler = new OperationManager(paramContext);
    return sScheduler;
  }

  public abstract void pay(int paramInt, String paramString1, String paramString2, PaymentCallback paramPaymentCallback, Activity paramActivity);

  public abstract void pay(int paramInt, String paramString1, String paramString2, PaymentCallback paramPaymentCallback, Fragment paramFragment);

  public abstract void removePaymentInfo(int paramInt, String paramString1, String paramString2);

  public static abstract interface PaymentCallback
  {
    /**
     * Called with the success flag and a message for the user, which may be empty.
     */
    public abstract void paymentReturned(boolean paramBoolean, String paramString);
  }
}

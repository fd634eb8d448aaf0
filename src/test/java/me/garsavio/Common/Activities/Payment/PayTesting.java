package me.garsavio.Common.Activities.Payment;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import java.time.Duration;

import me.garsavio.Common.Activities.AskDoctor.AskTesting;
import server.Json;

/** What the payment tests share besides AskTesting: balances, orders, the result dialog. */
public final class PayTesting {
    private PayTesting() {}

    /**
     * DeviceInfo is a singleton holding the first test's Application; a test that sets the SIM
     * needs one made from its own.
     */
    public static void forgetDeviceInfo() {
        try {
            // The field is static, so null is the target. A renamed field fails the test with an
            // AssertionError.
            java.lang.reflect.Field f = me.garsavio.Common.Utility.DeviceInfo.class.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A China Mobile SIM (operator 46000), ready. */
    public static void chinaMobileSim() {
        TelephonyManager tm = (TelephonyManager) AskTesting.app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46000");
    }

    /** The user's balance as the server keeps it. */
    public static int balance(String username) {
        Json.Obj u = AskTesting.serverUser(username);
        return server.PaymentApi.balance(AskTesting.store(), u);
    }

    public static void setBalance(String username, int yuan) {
        // The result is dropped. The read runs before the put, so the given value is what stays in
        // the record.
        balance(username);
        AskTesting.serverUser(username).put("balance", yuan);
    }

    /** The server's newest order of the user. */
    public static Json.Obj lastOrder(String username) {
        java.util.List<Json.Obj> orders = AskTesting.store().where("pay_orders", "username", username);
        // Newest means last stored. With no order this is null, so callers test for null before
        // reading fields.
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    /**
     * Waits until the screen got its payment's outcome (the server's reply reaches the screen after
     * the server has stored it, and the result dialog is posted 20 ms later), then lets the dialog
     * close itself. The main looper's clock moves 20 ms a turn meanwhile, at most 10 s real time.
     */
    public static void passResultDialog(android.support.v4.app.FragmentActivity screen) {
        // 500 turns of 20 ms give at most 10 s. The real sleep lets work on other threads move on
        // meanwhile.
        for (int i = 0; i < 500 && !resultDialogShown(screen); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // an interrupt left over from a cancelled request does not end the wait
            }
        }
        // A dialog that never came fails the test here instead of being passed.
        org.junit.Assert.assertTrue("no payment result shown", resultDialogShown(screen));
        passResultDialog();
    }

    private static boolean resultDialogShown(android.support.v4.app.FragmentActivity screen) {
        return resultDialog(screen) != null;
    }

    /** The payment result dialog the screen shows, or null. */
    public static me.garsavio.Common.Dialog.PaymentResultDialogFragment resultDialog(android.support.v4.app.FragmentActivity screen) {
        // Only fragments in the screen's own manager are searched, not children of other
        // fragments.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof me.garsavio.Common.Dialog.PaymentResultDialogFragment) return (me.garsavio.Common.Dialog.PaymentResultDialogFragment) f;
        }
        return null;
    }

    /** Lets the posted result dialog show and close itself (it stays 1.5 s). */
    public static void passResultDialog() {
        // 2 s covers the dialog's 1.5 s stay. idle() then runs what its closing posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
    }

    public static boolean shown(View view) {
        // isShown is false while the view or any ancestor is hidden or detached, so a loaded but
        // hidden view does not count.
        return view != null && view.isShown();
    }

    /** The screens started from the activity, oldest first, as class names. */
    public static java.util.List<String> startedScreens(Activity from) {
        java.util.List<String> names = new java.util.ArrayList<>();
        Intent intent;
        // Each call removes an intent, so a later call lists only screens started since.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            // An intent without a component is listed by its toString.
            names.add(intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getClassName());
        }
        return names;
    }
}

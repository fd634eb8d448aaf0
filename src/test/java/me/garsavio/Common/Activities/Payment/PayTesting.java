package me.garsavio.Common.Activities.Payment;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
            java.lang.reflect.Field f = me.garsavio.Common.Utility.DeviceInfo.class.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user's balance as the server keeps it. */
    public static int balance(String username) {
        Json.Obj u = AskTesting.serverUser(username);
        return server.PaymentApi.balance(AskTesting.store(), u);
    }

    public static void setBalance(String username, int yuan) {
        balance(username);
        AskTesting.serverUser(username).put("balance", yuan);
    }

    /** The server's newest order of the user. */
    public static Json.Obj lastOrder(String username) {
        java.util.List<Json.Obj> orders = AskTesting.store().where("pay_orders", "username", username);
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    /** Lets the posted result dialog show and close itself (it stays 1.5 s). */
    public static void passResultDialog() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
    }

    public static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** The screens started from the activity, oldest first, as class names. */
    public static java.util.List<String> startedScreens(Activity from) {
        java.util.List<String> names = new java.util.ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            names.add(intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getClassName());
        }
        return names;
    }
}

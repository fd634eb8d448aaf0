package me.garsavio.Common.Activities.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.cache.AppSession;
import me.garsavio.Common.cache.QuickPassStore;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.router.Router;
import server.ApiServer;
import server.Json;

/** What the account tests share: a clean server and account, opening screens, waiting for replies. */
final class AccountTesting {
    /**
     * No instances; only static helpers shared by the account tests.
     */
    private AccountTesting() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Fresh server data and a logged-out account without PIN or quick pass. */
    static void reset() {
        // The server is shared by all tests, so its store is cleared rather than the server
        // restarted; users, texts and invite counts from another test are gone.
        ApiServer.startShared().store().reset();
        UserAccount.getUser(app()).setIsLoggedIn(false);
        QuickPassStore.setQuickPass(null);
        AppSession.setPinCode(app(), null);
        // Lets anything the reset posted to the main looper run before the test begins.
        idle();
    }

    static void idle() {
        // Runs only what is due now on the paused main looper; delayed posts wait for advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive there), at most 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        // 500 rounds of at least 20 ms make the 10 s limit. The condition is checked before each
        // round, so one already true costs no sleep.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // an interrupt left over from a cancelled request does not end the wait
            }
        }
        // One last idle so work posted in the final round has run before the check and before the
        // caller's assertions.
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Like waitUntil, while the main looper's clock runs 5 times faster than real time (delayed posts). */
    static void waitUntilAdvancing(BooleanSupplier condition) {
        // 1000 rounds of 100 ms looper time against 20 ms sleeps: 100 s of looper time in about 20
        // s real, the 5:1 ratio.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            advance(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // an interrupt left over from a cancelled request does not end the wait
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the main looper's clock run on (delayed posts). */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the screen a route names, as Router.open would, and brings it to the front. */
    static <T extends Activity> T open(String url, Object... extras) {
        // A null intent means the router knows no screen for the url; the assert names the url
        // instead of failing later in start.
        Intent intent = Router.getIntentFromURL(app(), url, extras);
        assertNotNull("no screen for " + url, intent);
        return start(intent);
    }

    /** The controller of the screen a route names, brought to the front (for pause and resume). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> openController(String url, Object... extras) {
        Intent intent = Router.getIntentFromURL(app(), url, extras);
        assertNotNull("no screen for " + url, intent);
        try {
            // The router's component class name picks the activity class. The cast is unchecked,
            // so a wrong T fails only where the caller uses the result.
            Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() always runs the whole start to visible, even for a screen that finishes in
            // onCreate, unlike start below.
            return Robolectric.buildActivity(clazz, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings the activity of an intent the app started to the front. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Only create at first, so a screen that finishes in onCreate can be told apart.
            ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).create();
            // a screen that finishes in onCreate (e.g. @LoginRoute) is not started or resumed
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the activity started, brought to the front. */
    static <T extends Activity> T next(Activity from) {
        // Each call consumes one entry, so calling next twice on one activity gives the following
        // screen each time.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return start(intent);
    }

    /**
     * Waits for the screen started for a result with the request code; screens started before it
     * (the started-activity record is the app's, not the activity's) are passed over.
     */
    static IntentForResult startedForResult(Activity from, int requestCode) {
        // A one-element array so the lambda can hand the match out.
        IntentForResult[] found = {null};
        waitUntil(() -> {
            IntentForResult next;
            // Entries with other request codes are consumed and dropped; a later call for another
            // code will not find them.
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.requestCode == requestCode) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void type(Activity activity, String idName, String text) {
        EditText edit = (EditText) view(activity, idName);
        edit.setText(text);
    }

    static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        // The idle runs handlers the click posted; network replies still need waitUntil.
        idle();
    }

    static View view(Activity activity, String idName) {
        // The id is looked up by name, so a renamed view id fails when the test runs, not when it
        // compiles.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        assertNotNull("no view " + idName, view);
        return view;
    }

    /** Clicks the right (0) or left (1) button of the AlertDialogFragment shown last. */
    static void clickAlertButton(FragmentActivity activity, String tag, boolean right) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        // true clicks the right text view, false the left.
        dialog.getView().findViewById(right ? AppResources.IdRes.dialog_alert_textview_right
                : AppResources.IdRes.dialog_alert_textview_left).performClick();
        idle();
    }

    /** Logs in through the login screen and waits until the account is logged in. */
    static void logIn(String username, String password) {
        // The login screen is left as it is; only the account state is waited for.
        Activity login = open("garsavio://account/login/");
        type(login, "login_edittext_username", username);
        type(login, "login_edittext_password", password);
        click(login, "login_button_login");
        waitUntil(() -> UserAccount.getUser(app()).isLoggedIn());
    }

    /** The server's user row. */
    static Json.Obj serverUser(String username) {
        return ApiServer.startShared().store().find("users", "username", username);
    }

    /** The SMS gateway hands a text the app sent to the server (POST /sms/inbound/). */
    static void smsReachesServer(String from, String text) {
        try {
            // Real HTTP to the shared server, past the app, as the gateway would send it.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    ApiServer.startShared().base() + "/sms/inbound/").openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Both values are form-encoded so a text holding & or = stays one field.
            String form = "from=" + java.net.URLEncoder.encode(from, "UTF-8")
                    + "&text=" + java.net.URLEncoder.encode(text, "UTF-8");
            c.getOutputStream().write(form.getBytes("UTF-8"));
            // Any status but 200 fails here rather than in a later wait.
            assertEquals(200, c.getResponseCode());
            c.disconnect();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** How many texts the server sent to the phone. */
    static int textsTo(String phone) {
        // Every outbox row for the phone counts, so 0 means the number was never texted.
        return ApiServer.startShared().store().where("sms_outbox", "phone", phone).size();
    }

    /** The last verification code the server texted to the phone ("" if none). */
    static String lastCode(String phone) {
        List<Json.Obj> sent = ApiServer.startShared().store().where("sms_outbox", "phone", phone);
        // The last row is taken as the latest code.
        return sent.isEmpty() ? "" : sent.get(sent.size() - 1).str("code");
    }
}

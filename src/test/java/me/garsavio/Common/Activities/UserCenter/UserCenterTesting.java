package me.garsavio.Common.Activities.UserCenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;
import server.ApiServer;
import server.Json;
import server.Store;

/** What the user centre tests share: a clean server, logging in, opening screens, waiting for replies. */
public final class UserCenterTesting {
    /** The seed's user with a bound phone, 120 coins and two patient profiles; not a member. */
    public static final String USER = "13800000001";
    public static final String PASSWORD = "secret1";

    private UserCenterTesting() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Store store() {
        // One shared server; store() is its data, reset between tests.
        return ApiServer.startShared().store();
    }

    /** The phone's id (ANDROID_ID), which the app sends as device_id. */
    public static final String DEVICE = "9774d56d682e549c";

    /**
     * Gives the phone an id, as a real one has (the test phone has none), for screens whose
     * requests are keyed by device_id. Call {@link #takeTheIdBack} after the test: the request
     * statistics are process-wide.
     */
    public static void giveThePhoneAnId() {
        // The id must be set before initStatInfo, which reads it.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // the statistics every request carries (device_id among them) were read before the id was set
        HostConfig.getInstance(app()).initStatInfo(app());
    }

    public static void takeTheIdBack() {
        // null clears the id, so later tests run with no id.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        HostConfig.getInstance(app()).initStatInfo(app());
    }

    /** Fresh server data and a logged-out account. */
    public static void reset() {
        store().reset();
        // Only the local flag is cleared; no logout request is sent.
        UserAccount.getUser(app()).setIsLoggedIn(false);
        // Runs whatever is already queued, so it does not leak into the next test.
        idle();
    }

    /** The start step WelcomeActivity sends to the application (database, services, refresh marks, auto-login). */
    public static void appStarted() {
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(GarsavioApp.ACTION_APP_INIT));
        idle();
    }

    public static void idle() {
        // Runs only tasks due now. Delayed posts need advance().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on (delayed posts). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (network replies arrive there), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // 500 rounds of 20 ms is at most 10 s. Replies come on other threads and are only handled
        // when the looper runs.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last run and check, so a condition met during the final sleep still counts. A miss
        // fails with "timed out".
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the screen a route names, as Router.open would, and brings it to the front. */
    public static <T extends Activity> T open(String url, Object... extras) {
        Intent intent = Router.getIntentFromURL(app(), url, extras);
        // Router gives null when no route matches the URL.
        assertNotNull("no screen for " + url, intent);
        return start(intent);
    }

    /** Opens a screen by class, as ActivityNavigator.open would (a registered subclass stands in). */
    public static <T extends Activity> T open(Class<?> screen, Object... extras) {
        return start(ActivityNavigator.buildIntent(app(), screen, extras));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(Intent intent) {
        try {
            // The activity class is taken from the intent's component. An unknown class becomes an
            // AssertionError, so the test fails instead of erroring.
            Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, so it is visible.
            return Robolectric.buildActivity(clazz, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings the activity of an intent to the front. */
    public static <T extends Activity> T start(Intent intent) {
        // The controller is dropped. Tests that need later lifecycle steps use controller().
        return UserCenterTesting.<T>controller(intent).get();
    }

    /** The next screen the activity started (not brought up). */
    public static Intent started(Activity from) {
        // Removes the intent from the queue, so each call returns the next started screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** The class name of the next screen the activity started. */
    public static String startedScreen(Activity from) {
        return started(from).getComponent().getClassName();
    }

    public static View view(Activity activity, String idName) {
        // getIdentifier gives 0 for an unknown name and findViewById then gives null, so the
        // assertion names the missing id.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        assertNotNull("no view " + idName, view);
        return view;
    }

    public static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    public static void type(Activity activity, String idName, String text) {
        ((EditText) view(activity, idName)).setText(text);
    }

    public static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        // Runs what the click posted.
        idle();
    }

    /** Logs in through the login screen and waits until the account is logged in. */
    public static void logIn(String username, String password) {
        Activity login = open("garsavio://account/login/");
        type(login, "login_edittext_username", username);
        type(login, "login_edittext_password", password);
        click(login, "login_button_login");
        waitUntil(() -> UserAccount.getUser(app()).isLoggedIn());
    }

    public static void logIn() {
        logIn(USER, PASSWORD);
    }

    public static Json.Obj serverUser(String username) {
        return store().find("users", "username", username);
    }

    /** The user's coins on the server. */
    public static int coins(String username) {
        return serverUser(username).integer("gold_num");
    }

    /** Gives the user coins on the server. */
    public static void giveCoins(String username, int coins) {
        // Changes only the server record; what the app has cached is not refreshed.
        serverUser(username).put("gold_num", coins);
    }
}

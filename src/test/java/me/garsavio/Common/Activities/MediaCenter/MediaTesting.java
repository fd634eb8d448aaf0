package me.garsavio.Common.Activities.MediaCenter;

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
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;
import server.ApiServer;
import server.Json;

/** What the news and programme tests share: a clean server, opening screens, waiting for replies. */
public final class MediaTesting {
    private MediaTesting() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Fresh server data and a logged-out user. */
    public static void reset() {
        // The shared server keeps its data across tests, so every test starts by resetting it.
        ApiServer.startShared().store().reset();
        // Tests that need a user log in themselves after this.
        UserAccount.getUser(app()).setIsLoggedIn(false);
        // Drains main-thread work the logout or reset may have queued.
        idle();
    }

    /** The device id the app sends with every request (the server keys favours and subscriptions by it). */
    public static String device() {
        return DeviceInfo.getInstance(app()).getDeviceId();
    }

    /** Rows of a server table whose field equals the value. */
    public static List<Json.Obj> rows(String table, String field, Object value) {
        return ApiServer.startShared().store().where(table, field, value);
    }

    public static void idle() {
        // Runs only what is queued on the main looper now; it never waits for work on other
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive there), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // At most 500 rounds of 20 ms, about 10 s; the condition is tested before each round, so a
        // condition already true costs no wait.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // an interrupt left over from a cancelled request does not end the wait
            }
        }
        // One last round, so a reply that arrived during the final sleep is still handled before
        // the check.
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the screen a route names, as Router.open would, and brings it to the front. */
    public static <T extends Activity> T open(String url, Object... extras) {
        Intent intent = Router.getIntentFromURL(app(), url, extras);
        // A null intent fails here with the route in the message, not later as a
        // NullPointerException inside start().
        assertNotNull("no screen for " + url, intent);
        return start(intent);
    }

    /** Opens a screen by class, as ActivityNavigator.open would, and brings it to the front. */
    public static <T extends Activity> T open(Class<T> clazz, Object... extras) {
        return start(ActivityNavigator.buildIntent(app(), clazz, extras));
    }

    /** Brings the activity of an intent to the front. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The cast is unchecked: a caller that expects the wrong type only fails where the
            // result is assigned.
            Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, so its views exist and
            // its first requests have been sent.
            return Robolectric.buildActivity(clazz, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes a test failure instead of a checked exception every caller
            // would have to declare.
            throw new AssertionError(e);
        }
    }

    /** The next screen the activity started (not brought up). */
    public static Intent nextStarted(Activity from) {
        // This takes the intent out of the shadow's list, so a second call returns the next
        // started screen, not the same one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    public static View view(Activity activity, String idName) {
        // An unknown id name gives 0, so findViewById finds nothing and the assertion below names
        // the missing id.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        assertNotNull("no view " + idName, view);
        return view;
    }

    public static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    /**
     * The text is set directly, without key events, and no idle follows.
     */
    public static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    public static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        // Idling after the click lets the click handler's posted work run before the caller goes
        // on.
        idle();
    }

    /** Clicks the right (true) or left button of the AlertDialogFragment shown under the tag. */
    public static void clickAlertButton(FragmentActivity activity, String tag, boolean right) {
        // The tests pass the tag under which the screen shows its alert, "" in these tests.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        dialog.getView().findViewById(right ? AppResources.IdRes.dialog_alert_textview_right
                : AppResources.IdRes.dialog_alert_textview_left).performClick();
        idle();
    }
}

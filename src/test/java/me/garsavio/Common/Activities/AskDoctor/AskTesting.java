package me.garsavio.Common.Activities.AskDoctor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;
import server.ApiServer;
import server.Json;
import server.Store;

/** What the ask tests share: a clean server, logging in, opening screens, waiting for replies. */
public final class AskTesting {
    /**
     * A seeded server user; register tests rely on this name being taken and on the password
     * staying "secret1".
     */
    public static final String USER = "13800000001";
    public static final String PASSWORD = "secret1";

    private AskTesting() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Store store() {
        // Also starts the shared server again after a test has stopped it.
        return ApiServer.startShared().store();
    }

    /** Fresh server data and a logged-out account. */
    public static void reset() {
        store().reset();
        // The store reset leaves the app's own account alone, so it is logged out here separately.
        UserAccount.getUser(app()).setIsLoggedIn(false);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive there), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // At most 500 rounds of 20 ms, the 10 s limit.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // an interrupt left over from a cancelled request does not end the wait
            }
        }
        // A last idle and check, so a condition that came true during the final sleep still
        // passes.
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static <T extends Activity> T open(String url, Object... extras) {
        Intent intent = Router.getIntentFromURL(app(), url, extras);
        // The router gives null for a URL no screen handles.
        assertNotNull("no screen for " + url, intent);
        return start(intent);
    }

    public static <T extends Activity> T open(Class<?> screen, Object... extras) {
        return start(ActivityNavigator.buildIntent(app(), screen, extras));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name its component explicitly; the class is loaded from that name.
            Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(clazz, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the activity started (not brought up). */
    public static Intent started(Activity from) {
        // Each call takes the intent off the queue, so a second call returns the screen started
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    public static View view(Activity activity, String idName) {
        // The view is looked up by resource name; an unknown name gives id 0 and then no view,
        // which the assert reports.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        assertNotNull("no view " + idName, view);
        return view;
    }

    public static void type(Activity activity, String idName, String text) {
        ((EditText) view(activity, idName)).setText(text);
    }

    public static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        // Idles so work the click posted runs before the caller checks anything.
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

    /** A problem of the user in the server's data, with the patient's question and, if given, the doctor's answer. */
    public static Json.Obj problem(String username, String question, String answer) {
        // An unanswered problem gets status "new" and no doctor; an answered one gets "answered"
        // and "doc1".
        Json.Obj p = store().insert("problems", Json.obj("username", username, "title", question,
                "status", answer == null ? "new" : "answered", "clinic_no", "3",
                "doctor_id", answer == null ? "" : "doc1", "created_time_ms", System.currentTimeMillis(),
                "assessment_choice", 0));
        // A new problem holds one patient content, plus one doctor content when answered, so an
        // answered problem starts with 2 contents.
        content(p, "p", question);
        if (answer != null) content(p, "d", answer);
        return p;
    }

    public static void content(Json.Obj problem, String type, String text) {
        // The content is JSON text of a list holding a single text item.
        store().insert("problem_contents", Json.obj("problem_id", problem.str("id"), "type", type,
                "content", Json.write(java.util.List.of(Json.obj("type", "text", "text", text))),
                "created_time_ms", System.currentTimeMillis()));
    }

    public static int contents(Json.Obj problem) {
        return store().where("problem_contents", "problem_id", problem.str("id")).size();
    }

    /** A small picture file, as the camera or album would give. */
    public static String photo() throws Exception {
        File file = File.createTempFile("photo", ".png");
        // 40×30 pixels keeps the file and its upload small.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}

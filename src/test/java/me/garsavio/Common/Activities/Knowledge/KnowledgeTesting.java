package me.garsavio.Common.Activities.Knowledge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.database.DiseaseDatabase;
import me.garsavio.Common.database.DiseaseDbHelper;
import me.garsavio.Common.database.DrugDatabase;
import me.garsavio.Common.database.DrugDbHelper;
import me.garsavio.Common.database.SymptomDbHelper;
import me.garsavio.Common.database.SymptomDbHelper2;
import me.garsavio.Common.favor.DiseaseFavorManager;
import me.garsavio.Common.favor.PediaFavorManager;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;
import me.garsavio.GarsavioDoctor.Activities.WelcomeActivity;
import server.ApiServer;
import server.Json;
import server.Store;

/** What the knowledge tests share: a started app with its databases, the server, screens, waiting. */
public final class KnowledgeTesting {
    /**
     * logIn types these into the login screen; if the shared server refuses them, logIn fails with
     * "timed out".
     */
    public static final String USER = "13800000001";
    public static final String PASSWORD = "secret1";

    private KnowledgeTesting() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Every reset, insert and row check goes through this store, so each one sees the same data
     * the app's requests reach, as long as startShared hands back one server.
     */
    public static Store store() {
        return ApiServer.startShared().store();
    }

    /**
     * A fresh start as after installing: clean server data, logged out, no favourites kept on the
     * device, and the launcher run until the app's start-up has joined the bundled databases.
     * Each test has a new app and data folder, so the database and favourite singletons left by
     * the previous test's app are forgotten first, as a new process would.
     */
    public static void freshStart() {
        // Cleared before the app starts, so the reset cannot wipe anything the app does during
        // start-up.
        store().reset();
        // The singletons must be dropped before the launcher runs, or the start-up would join
        // databases through helpers bound to the previous test's files.
        forget(DiseaseDatabase.class, "dbHelper");
        forget(DrugDatabase.class, "dbHelper");
        forget(SymptomDbHelper2.class, "dbHelper");
        forget(DiseaseDbHelper.class, "instance");
        forget(DrugDbHelper.class, "instance");
        forget(SymptomDbHelper.class, "instance");
        forget(DiseaseFavorManager.class, "sManager");
        forget(PediaFavorManager.class, "sManager");
        // Set before the welcome screen is created, so the app starts logged out, as after
        // installing.
        UserAccount.getUser(app()).setIsLoggedIn(false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // the welcome screen sends the start-up broadcast after 100 ms (the next screen comes at 2.5 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // The join can still be running after the broadcast, so wait until the disease file
        // carries its version row.
        waitUntil(KnowledgeTesting::databasesJoined);
    }

    /** Drops a singleton, so that it is made again from this test's application and storage. */
    public static void forget(Class<?> owner, String field) {
        try {
            // getDeclaredField sees only fields declared on the owner itself, not inherited ones;
            // a wrong name or a final field fails the test with an AssertionError.
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The start-up joins the symptom, drug and disease files in that order; the disease one is last. */
    static boolean databasesJoined() {
        File file = app().getDatabasePath(DiseaseDbHelper.DB_NAME);
        // Opening a missing file read-only throws, so a missing file just means not joined yet.
        if (!file.exists()) return false;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT value FROM garsavio_status WHERE key = 'db_version'", null)) {
            // A version row of 5 or more counts as joined; no row, or a smaller value, keeps
            // waiting.
            return c.moveToFirst() && c.getInt(0) >= 5;
        } catch (RuntimeException e) {
            return false; // not there yet, or being written
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies and database loads arrive there), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // 500 rounds of 20 ms sleep give the 10 s limit; each round idles the looper first, so
        // replies posted there can run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is kept and the wait ends early, skipping the final
                // assertion.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // One last idle and check, so a condition met in the final round still passes and an unmet
        // one fails with "timed out".
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static <T extends Activity> T open(String url, Object... extras) {
        Intent intent = Router.getIntentFromURL(app(), url, extras);
        assertNotNull("no screen for " + url, intent);
        return start(intent);
    }

    public static <T extends Activity> T open(Class<?> screen, Object... extras) {
        return start(ActivityNavigator.buildIntent(app(), screen, extras));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component, so the screen the navigator picked is
            // built. An intent without a component throws NullPointerException here.
            Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(clazz, intent).setup().get();
            // Idled after setup, so work posted during creation has run before the test reads the
            // screen.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the activity started (not brought up). */
    public static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** The class of the screen an intent starts (the app's navigator may pick a registered subclass). */
    public static Class<?> screen(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static int id(String name) {
        // getIdentifier gives 0 for an unknown name; findViewById(0) then finds nothing, and
        // view() fails naming the id.
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    public static View view(Activity activity, String idName) {
        View view = activity.findViewById(id(idName));
        assertNotNull("no view " + idName, view);
        return view;
    }

    public static View view(View parent, String idName) {
        View view = parent.findViewById(id(idName));
        assertNotNull("no view " + idName, view);
        return view;
    }

    public static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    public static String text(View parent, String idName) {
        return ((TextView) view(parent, idName)).getText().toString();
    }

    public static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        idle();
    }

    /** The activity's fragment of that class (the first one, looking into child managers too). */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        List<Fragment> all = new ArrayList<>();
        addAll(all, activity.getSupportFragmentManager().getFragments());
        // The list grows while it is walked, because each fragment's children are appended, so the
        // search is breadth first. Indexing by i instead of an iterator avoids
        // ConcurrentModificationException.
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (f == null) continue;
            if (type.isInstance(f)) return type.cast(f);
            addAll(all, f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void addAll(List<Fragment> to, List<Fragment> from) {
        if (from != null) to.addAll(from); // the support library gives null for a manager never used
    }

    /** All texts shown under the view, depth first (visible views only). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are never visited.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so the lists hold only words that are actually shown.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Logs in through the login screen and waits until the account is logged in. */
    public static void logIn() {
        Activity login = open("garsavio://account/login/");
        ((TextView) view(login, "login_edittext_username")).setText(USER);
        ((TextView) view(login, "login_edittext_password")).setText(PASSWORD);
        click(login, "login_button_login");
        waitUntil(() -> UserAccount.getUser(app()).isLoggedIn());
    }

    public static List<Json.Obj> rows(String table, String field, Object value) {
        return store().where(table, field, value);
    }
}

package me.garsavio.Common.Debug;

import static me.garsavio.Common.Activities.UserCenter.UserCenterTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.GarsavioDoctor.Activities.TestSettingsActivity;
import server.Json;

/**
 * Job: the test tools. The app ships with GarsavioApp.DEBUG false; with it on, every page's action
 * bar offers DebugDialogFragment. TestSettingsActivity and DebugMineProblemDetailActivity have no
 * opener and are started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class TestToolsTest {
    @Before
    public void setUp() {
        reset();
    }

    @After
    public void tearDown() {
        // DEBUG is a static flag, so it is put back to its shipping value even when a test fails
        // midway.
        GarsavioApp.DEBUG = false;
    }

    @Test
    public void inADebugBuildEveryPageOffersTheDebugDialog() {
        FragmentActivity off = open("garsavio://usercenter/settings/");
        // With DEBUG off the debug button may be absent, hidden or without a click listener; any
        // of the three passes.
        View offButton = ((ActionBarActivity) off).getSupportActionBar().a().findViewById(AppResources.IdRes.debug);
        assertTrue(offButton == null || offButton.getVisibility() != View.VISIBLE || !offButton.hasOnClickListeners());

        GarsavioApp.DEBUG = true;
        FragmentActivity page = open("garsavio://usercenter/settings/");
        View debug = ((ActionBarActivity) page).getSupportActionBar().a().findViewById(AppResources.IdRes.debug);
        assertEquals(View.VISIBLE, debug.getVisibility());
        debug.performClick();
        idle();
        DebugDialogFragment dialog = (DebugDialogFragment) page.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull("no debug dialog", dialog);

        // the button saves the sid and locks the field; pressed again it unlocks it
        dialog.mSidEditView.setText("sid-42");
        dialog.mSidBtn.performClick();
        // The sid is stored under the preference key "db_sid".
        assertEquals("sid-42", PreferenceUtils.get(app(), "db_sid", ""));
        assertFalse(dialog.mSidEditView.isEnabled());
        dialog.mSidBtn.performClick();
        assertTrue(dialog.mSidEditView.isEnabled());
    }

    @Test
    public void testSettingsShowTheServersUserName() {
        logIn();
        TestSettingsActivity settings = open(TestSettingsActivity.class);
        click(settings, "show_username");
        // The user name comes back from the server asynchronously, so wait for the toast rather
        // than reading it at once.
        waitUntil(() -> USER.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDebugThreadPlaysTheDoctorOfAQuestion() {
        // The question starts as "new" with no doctor, which is what the "take" item needs before
        // it can assign one.
        Json.Obj problem = store().insert("problems", Json.obj("username", USER, "title", "嗓子疼三天了", "status", "new",
                "clinic_no", "3", "doctor_id", "", "created_time_ms", System.currentTimeMillis(), "assessment_choice", 0));
        DebugMineProblemDetailActivity debug = open(DebugMineProblemDetailActivity.class, "f1", problem.str("id"));
        ListView items = (ListView) view(debug, "test_list");

        items.performItemClick(null, 4, 4); // "take": a doctor takes the question
        waitUntil(() -> debug.getTitle().toString().endsWith("success")); // the reply has reached the screen
        // The debug items change the stored row itself, so the same problem object shows the new
        // status.
        assertEquals("assigned", problem.str("status"));
        debug.setTitle(""); // so that the next "success" is the answer's
        items.performItemClick(null, 2, 2); // "doc": the doctor answers
        waitUntil(() -> debug.getTitle().toString().endsWith("success"));
        assertEquals("answered", problem.str("status"));
        // Only the answer adds a content row of type "d"; taking the question adds none, so
        // exactly one is expected.
        assertEquals(1, store().where("problem_contents", "problem_id", problem.str("id")).stream()
                .filter(c -> c.str("type").equals("d")).count());
    }
}

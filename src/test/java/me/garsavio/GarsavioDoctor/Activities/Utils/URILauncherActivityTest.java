package me.garsavio.GarsavioDoctor.Activities.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.Common.Activities.AskDoctor.OthersProblemDetailActivity;
import me.garsavio.Common.Activities.Clinic.ClinicProblemsActivity;
import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicDoctorHomeActivity;
import me.garsavio.GarsavioDoctor.Activities.MainActivity2;
import me.garsavio.GarsavioDoctor.Activities.MediaCenter.MediaCenterNewsDetailActivity;
import server.ApiServer;

/** Links from outside the app: which screen each one opens. */
@RunWith(RobolectricTestRunner.class)
public class URILauncherActivityTest {

    @Before
    public void setUp() {
        ApiServer.startShared();
    }

    /** Resolves the link as Android would and runs the activity that takes it; returns what it opened. */
    private Intent follow(String link) throws Exception {
        // A null link gives an intent with no data, as when the launcher is opened directly. It is
        // not resolved, since no filter could match it.
        Intent view = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        if (link != null) {
            // The manifest filters must route each link to this launcher alone, never offering a
            // second handler.
            List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
            assertEquals(1, handlers.size());
            assertEquals(URILauncherActivity.class.getName(), handlers.get(0).activityInfo.name);
        }
        // The class is set explicitly so the activity can be built even when the link is null.
        view.setClassName(RuntimeEnvironment.getApplication(), URILauncherActivity.class.getName());
        URILauncherActivity launcher = Robolectric.buildActivity(URILauncherActivity.class, view).setup().get();
        // The launcher finishes on create whether or not it opened anything.
        assertTrue(launcher.isFinishing());
        // null when nothing was started.
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) throws Exception {
        assertTrue(intent.getComponent().getClassName(),
                screen.isAssignableFrom(Class.forName(intent.getComponent().getClassName())));
    }

    @Test
    public void problemLinkOpensTheProblem() throws Exception {
        Intent next = follow("http://healthapp.example/problem/123");
        assertOpens(OthersProblemDetailActivity.class, next);
        // The problem id is passed as a string, while the clinic and article ids below are ints.
        assertEquals("123", next.getStringExtra("f1"));
    }

    @Test
    public void eachKindOfLinkOpensItsScreen() throws Exception {
        Intent clinic = follow("http://healthapp.example/clinics/4/problems");
        assertOpens(ClinicProblemsActivity.class, clinic);
        assertEquals(4, clinic.getIntExtra("f2", -1));

        // A second host and https are accepted as well.
        Intent doctor = follow("https://healthapp-web.example/doctor/dr_li7");
        assertOpens(ClinicDoctorHomeActivity.class, doctor);
        assertEquals("dr_li7", doctor.getStringExtra("f4"));

        // The query string does not affect the id that is read.
        Intent article = follow("http://healthapp.example/articles/99?from=share");
        assertOpens(MediaCenterNewsDetailActivity.class, article);
        assertEquals(99, article.getIntExtra("z0", -1));
    }

    @Test
    public void theFirstMatchingPatternWins() throws Exception {
        // "/problem/7" comes before "/doctor/..." in the order the patterns are tried
        Intent next = follow("http://healthapp.example/doctor/abc/problem/7");
        assertOpens(OthersProblemDetailActivity.class, next);
        assertEquals("7", next.getStringExtra("f1"));
    }

    @Test
    public void aBadLinkFallsBackToTheMainScreenAndAnUnknownOneOpensNothing() throws Exception {
        // No link at all falls back to the main screen.
        assertOpens(MainActivity2.class, follow(null));
        // too large for an int
        assertOpens(MainActivity2.class, follow("http://healthapp.example/clinics/99999999999/problems"));
        // A link matching no pattern starts nothing, unlike a matching link with a bad number.
        assertNull(follow("http://healthapp.example/about"));
    }
}

package me.garsavio.Common.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.Common.Modules.CoinModule.DownloadApps.GoldModuleDownloadAppsActivity;
import me.garsavio.Common.Utility.UrlIntentUtils.WebUrlType;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.G7Annotation.router.Router;
import server.ApiServer;

/** How links in the app's web pages map to its screens. */
@RunWith(RobolectricTestRunner.class)
public class UrlIntentUtilsTest {
    private Application app;
    private String base;

    @Before
    public void setUp() {
        // The shared test server; its base prefixes every web link below, so links match on path.
        base = ApiServer.startShared().base();
        app = RuntimeEnvironment.getApplication();
    }

    private Pair<WebUrlType, Intent> map(String url) {
        return UrlIntentUtils.getIntentFromURL(app, url);
    }

    private void assertRoute(String route, Intent intent) {
        // Only the target screen is compared, not extras or flags.
        assertEquals(Router.getIntentFromURL(app, route).getComponent(), intent.getComponent());
    }

    @Test
    public void mainTabLinksOpenTheMainScreenOnTheirTab() {
        Pair<WebUrlType, Intent> knowledge = map("objc://symptom_checker");
        assertEquals(WebUrlType.WEB_URL_TYPE_HOME_KNOWLEDGE, knowledge.first);
        assertRoute("garsavio://main/", knowledge.second);
        // The extra f0 holds the tab: 1 for knowledge here, 3 for news below.
        assertEquals(1, knowledge.second.getIntExtra("f0", -1));
        // Exactly FLAG_ACTIVITY_CLEAR_TOP, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, knowledge.second.getFlags());

        Pair<WebUrlType, Intent> news = map(base + "/health_news");
        assertEquals(WebUrlType.WEB_URL_TYPE_HOME, news.first);
        assertEquals(3, news.second.getIntExtra("f0", -1));
    }

    @Test
    public void clinicLinksNeedTheClinicInTheServersClinicList() {
        // Clinic links are checked against the clinic list in the app config, which loads in the
        // background.
        AppConfigManager.getInstance().getRemoteData(app, null);
        // Up to 100 × 20 ms = 2 s, running main-looper callbacks so the loaded config is stored.
        for (int i = 0; i < 100 && AppConfigManager.getInstance().getLocalData() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertNotNull(AppConfigManager.getInstance().getLocalData());

        Pair<WebUrlType, Intent> ask = map(base + "/clinics/3/ask?from=web");
        assertEquals(WebUrlType.WEB_URL_TYPE_CLINIC_PROBLEMS, ask.first);
        assertRoute("garsavio://clinic/problems/", ask.second);
        assertEquals(3, ask.second.getIntExtra("f2", -1));
        assertEquals("内科", ask.second.getStringExtra("f3"));

        // The /problems form maps to the same type as /ask.
        assertEquals(WebUrlType.WEB_URL_TYPE_CLINIC_PROBLEMS, map(base + "/clinics/10/problems").first);
        // Clinic 99 is not in the server's list, so the link maps to nothing.
        assertNull(map(base + "/clinics/99/ask"));
    }

    @Test
    public void doctorLinksOpenTheDoctorsHome() {
        Pair<WebUrlType, Intent> willAsk = map(base + "/doctor/clinic_web_12/will_ask");
        assertEquals(WebUrlType.WEB_URL_TYPE_CLINIC_DOCTOR, willAsk.first);
        assertRoute("garsavio://clinic/doctor/", willAsk.second);
        assertEquals("clinic_web_12", willAsk.second.getStringExtra("f4"));

        // the doctor id runs up to the last "/empty/"
        Pair<WebUrlType, Intent> home = map(base + "/webapp/doctor/a7/ask/empty/");
        assertEquals(WebUrlType.WEB_URL_TYPE_DOCTOR_HOME, home.first);
        // The id keeps its inner slash: "a7/ask" is everything before the final "/empty/".
        assertEquals("a7/ask", home.second.getStringExtra("f4"));
    }

    @Test
    public void newsLinksOpenTheNewsScreens() {
        Pair<WebUrlType, Intent> detail = map(base + "/webapp/news/42/detail/?w=1");
        assertEquals(WebUrlType.WEB_URL_TYPE_NEWS_DETAIL, detail.first);
        assertRoute("garsavio://mediacenter/news/detail/", detail.second);
        assertEquals(42, detail.second.getIntExtra("z0", -1));

        Pair<WebUrlType, Intent> comments = map(base + "/webapp/news/42/comments");
        assertEquals(WebUrlType.WEB_URL_TYPE_NEWS_COMMENTS, comments.first);
        assertRoute("garsavio://mediacenter/news/comments/", comments.second);
        assertEquals(42, comments.second.getIntExtra("z0", -1));

        Pair<WebUrlType, Intent> doctors = map(base + "/webapp/news/42/doc_comments/");
        assertEquals(WebUrlType.WEB_URL_TYPE_DOCTOR_COMMENTS, doctors.first);
        assertRoute("garsavio://mediacenter/news/doctor_comments/", doctors.second);
        // The doctor comments link is handed on whole, trailing slash included.
        assertEquals(base + "/webapp/news/42/doc_comments/", doctors.second.getStringExtra("z5"));

        // the query string is dropped before the url is handed on
        Pair<WebUrlType, Intent> submit = map(base + "/webapp/news/red_black/submit_new?t=1");
        assertEquals(WebUrlType.WEB_URL_TYPE_RED_BLACK, submit.first);
        // Only "?t=1" is removed; the path is kept as it was.
        assertEquals(base + "/webapp/news/red_black/submit_new", submit.second.getStringExtra("z5"));
    }

    @Test
    public void downloadLinkOpensThePartnerAppsAndOtherLinksMapToNothing() throws Exception {
        Pair<WebUrlType, Intent> download = map(base + "/webapp/download_app/");
        assertEquals(WebUrlType.WEB_URL_TYPE_DOWNAPP, download.first);
        assertTrue(GoldModuleDownloadAppsActivity.class.isAssignableFrom(
                Class.forName(download.second.getComponent().getClassName())));
        assertTrue(download.second.getBooleanExtra("c001", false));

        // An unknown path maps to null rather than to a default screen.
        assertNull(map(base + "/webapp/team/"));
        // "download_apps" is not the download link; the path has to match exactly.
        assertNull(map(base + "/webapp/download_apps"));
    }
}

package me.garsavio.Common.Activities.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.G7Annotation.router.Router;
import me.garsavio.GarsavioDoctor.Activities.Utils.CommonWebViewActivity;
import server.ApiServer;

/** The in-app web page: a server page loaded by route, and the links it intercepts. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivity40Test {
    /**
     * Started once per test through startShared; base() is the origin every URL in these tests is
     * built from.
     */
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        server = ApiServer.startShared();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The route carries the path as z5 and the title as z6. The check pins it to
     * CommonWebViewActivity. Returning it as CommonWebViewActivity40 compiles only because that
     * class extends CommonWebViewActivity40.
     */
    private CommonWebViewActivity40 open(String path, String title) throws Exception {
        Intent intent = Router.getIntentFromURL(app, "garsavio://utility/common_web/", "z5", path, "z6", title);
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    /**
     * Calls the client the activity installed on its web view, as a tapped link would. True means
     * the app took the URL itself and the page does not navigate.
     */
    private boolean click(CommonWebViewActivity40 activity, String url) {
        WebViewClient client = shadowOf(activity.mWebView).getWebViewClient();
        return client.shouldOverrideUrlLoading(activity.mWebView, url);
    }

    @Test
    public void helpPageLoadsFromTheServerAndHomeLinkOpensTheMainScreen() throws Exception {
        CommonWebViewActivity40 activity = open("/webapp/help/", "帮助");
        String loaded = shadowOf(activity.mWebView).getLastLoadedUrl();
        assertEquals(server.base() + "/webapp/help/", loaded);
        // Reads the page over HTTP as the server serves it. Its home link must point back at the
        // same server, or the home intercept below would never be reached.
        try (InputStream in = new URL(loaded).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("<title>帮助</title>"));
            assertTrue(page.contains(server.base() + "/home"));
        }

        // the page reports it has loaded: the loading view goes away, nothing is opened
        assertTrue(click(activity, "garsavio://DOMContentLoaded"));
        // Runs the work queued on the main looper by the click before the loading view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getLoadingFragment().isHidden());

        assertTrue(click(activity, server.base() + "/home?from=help"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        Intent main = Router.getIntentFromURL(app, "garsavio://main/");
        assertEquals(main.getComponent(), next.getComponent());
        // The -1 default makes a missing f0 fail. CLEAR_TOP finishes whatever sits above the main
        // screen in the task.
        assertEquals(0, next.getIntExtra("f0", -1));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void linksTheAppDoesNotKnowLoadInThePage() throws Exception {
        CommonWebViewActivity40 activity = open("/webapp/help/", "帮助");
        // False hands the URL back to the WebView, so nothing may be started.
        assertFalse(click(activity, server.base() + "/webapp/team/"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void imageLinkDownloadsTheImageAndOpensIt() throws Exception {
        CommonWebViewActivity40 activity = open("/webapp/help/", "帮助");
        String image = server.base() + "/media/image/help/ask_flow.png";
        assertTrue(click(activity, image));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("downloading"));

        Intent view = null;
        // The download happens off the main thread. Each round advances the looper 50 ms and
        // sleeps 20 ms of real time, for at most 100 rounds.
        for (int i = 0; i < 100 && view == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            view = shadowOf(activity).getNextStartedActivity();
            if (view == null) Thread.sleep(20);
        }
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // The view intent points at the downloaded local file. A non-zero length shows bytes were
        // written.
        File file = new File(view.getData().getPath());
        assertTrue(file.length() > 0);
    }

    @Test
    public void shareLinkAsksThePageForItsShareContent() throws Exception {
        CommonWebViewActivity40 activity = open("/webapp/help/", "帮助");
        assertTrue(click(activity, server.base() + "/api/news/share?id=1"));
        // The share link itself is not loaded. The last loaded URL is the script that asks the
        // page for its share content.
        assertEquals("javascript:alert(getShareContent())", shadowOf(activity.mWebView).getLastLoadedUrl());
    }
}

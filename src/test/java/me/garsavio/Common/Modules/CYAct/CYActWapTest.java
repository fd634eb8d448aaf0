package me.garsavio.Common.Modules.CYAct;

import static me.garsavio.Common.Activities.UserCenter.UserCenterTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import me.garsavio.GarsavioDoctor.Activities.Account.RegisterSelectionActivity;
import server.ApiServer;

/** Job: a campaign page (CYActWapActivity) that needs login goes to registration, then reloads logged in. */
@RunWith(RobolectricTestRunner.class)
public class CYActWapTest {
    private static final String PAGE = "/webapp/campaign/1/";

    @Before
    public void setUp() {
        reset();
    }

    /** The page's web view (the app adds it to the layout's web_view container). */
    private static WebView webView(View root) {
        // Searches depth-first and returns the first WebView found, or null if the tree has none.
        if (root instanceof WebView) return (WebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page as the web view gets it: with the cookies the app gave the web view. */
    private static String fetch(String url) throws Exception {
        HttpRequest.Builder get = HttpRequest.newBuilder(URI.create(url));
        String cookie = CookieManager.getInstance().getCookie(url);
        // Before login the cookie manager may have nothing for the URL. Then no Cookie header is
        // sent.
        if (cookie != null) get.header("Cookie", cookie);
        // A plain HTTP request to the shared server shows what the page serves for the cookies the
        // web view holds.
        return HttpClient.newHttpClient().send(get.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    @Test
    public void aPageThatNeedsLoginOpensRegistrationAndIsReloadedAfterLogin() throws Exception {
        CYActWapActivity campaign = open(CYActWapActivity.class, "z5", PAGE, "z6", "免费体检抽奖");
        WebView web = webView(campaign.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ApiServer.startShared().base() + PAGE));
        String page = fetch(url);
        // Without a session, the page links to login.
        assertTrue(page.contains("/accounts/login/"));
        // the page tells the app it has loaded, which hides the loading view
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "garsavio://DOMContentLoaded");
        idle();
        assertTrue(campaign.getLoadingFragment().isHidden());

        // the page's login link
        String login = ApiServer.startShared().base() + "/accounts/login/?next=" + PAGE;
        // A true result means the web view does not load the link. The app opens registration
        // instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, login));
        IntentForResult toLogin = shadowOf(campaign).getNextStartedActivityForResult();
        assertEquals(RegisterSelectionActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // The result comes back under request code 21.
        assertEquals(21, toLogin.requestCode);

        // Logging in before the result is delivered means the session exists when the page
        // reloads.
        logIn();
        shadowOf(campaign).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        idle();
        // The page reloads, so the loading view shows again.
        assertFalse(campaign.getLoadingFragment().isHidden());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the login's session reached the web view: the page is the logged-in one and signs the user up
        assertTrue(fetch(url).contains("您已成功参加"));
        // Exactly one join is stored for the campaign.
        assertEquals(1, store().where("campaign_joins", "campaign_id", "1").size());
    }
}

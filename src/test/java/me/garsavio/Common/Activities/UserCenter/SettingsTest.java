package me.garsavio.Common.Activities.UserCenter;

import static me.garsavio.Common.Activities.UserCenter.UserCenterTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.Modules.CYAct.CYActWapActivity;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.ZXElder.activities.UserCenterActivity;
import server.ApiServer;
import server.Json;

/** Job: settings, help and about (SettingsActivity, FAQ/Declaration/Team routes, the version check). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        reset();
        // The push settings requests are keyed by device_id, and the test phone has none.
        giveThePhoneAnId();
    }

    @After
    public void tearDown() {
        // The request statistics are process-wide, so the id is taken back after each test.
        takeTheIdBack();
    }

    private static boolean checked(Activity activity, String idName) {
        return ((CheckedTextView) view(activity, idName)).isChecked();
    }

    private static Json.Obj serverSwitches() {
        // Switch changes update one row rather than add rows, so exactly one is expected.
        assertEquals(1, store().table("push_settings").size());
        return store().table("push_settings").get(0);
    }

    /** Presses the right (first) or left (second) button of the alert dialog shown under the tag. */
    private static void answerAlert(FragmentActivity activity, boolean first) {
        // The alert dialog is added under the empty tag.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull("no alert", dialog);
        dialog.getView().findViewById(first ? AppResources.IdRes.dialog_alert_textview_right
                : AppResources.IdRes.dialog_alert_textview_left).performClick();
        idle();
    }

    @Test
    public void pushSwitchesAreSetOnTheServerAndTurningOneOffIsConfirmed() {
        SettingsActivity settings = open("garsavio://usercenter/settings/");
        assertTrue(checked(settings, "settings_checked_text_view_news_push"));

        // Turning news push off takes no confirmation, unlike doctor push.
        click(settings, "settings_checked_text_view_news_push");
        waitUntil(() -> !checked(settings, "settings_checked_text_view_news_push"));
        assertFalse(serverSwitches().bool("news_push"));
        assertTrue(serverSwitches().bool("doctor_push"));

        click(settings, "settings_checked_text_view_doctor_push");
        answerAlert(settings, true); // keep it on
        assertTrue(serverSwitches().bool("doctor_push"));
        assertTrue(checked(settings, "settings_checked_text_view_doctor_push"));
        click(settings, "settings_checked_text_view_doctor_push");
        answerAlert(settings, false); // turn it off
        waitUntil(() -> !checked(settings, "settings_checked_text_view_doctor_push"));
        assertFalse(serverSwitches().bool("doctor_push"));
    }

    @Test
    public void logoutTellsTheAppAndHidesTheButton() {
        logIn();
        SettingsActivity settings = open("garsavio://usercenter/settings/");
        assertEquals(View.VISIBLE, view(settings, "settings_button_logout").getVisibility());
        AtomicInteger changes = new AtomicInteger();
        // Counts login_changed broadcasts; logging out must send exactly one.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.incrementAndGet();
            }
        }, new IntentFilter("login_changed"));

        // click() runs the looper, so the local broadcast is delivered before the count is read.
        click(settings, "settings_button_logout");

        assertEquals(1, changes.get());
        assertFalse(me.garsavio.Common.account.UserAccount.getUser(app()).isLoggedIn());
        assertEquals(View.GONE, view(settings, "settings_button_logout").getVisibility());
    }

    @Test
    public void helpTeamAndStatementArePagesOfTheSite() throws Exception {
        SettingsActivity settings = open("garsavio://usercenter/settings/");
        click(settings, "settings_text_view_help");
        // started() takes each intent off the queue in order, so each click is checked against its
        // own screen.
        Intent help = started(settings);
        assertEquals(CommonWebViewActivity40.class.getName(), help.getComponent().getClassName());
        assertEquals("/webapp/help/", help.getStringExtra("z5"));
        click(settings, "settings_text_view_team");
        Intent team = started(settings);
        assertEquals(CYActWapActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("/webapp/team/", team.getStringExtra("z5"));
        click(settings, "settings_text_view_statement");
        assertEquals("/webapp/statement/", started(settings).getStringExtra("z5"));
        for (String page : new String[] {"/webapp/help/", "/webapp/team/", "/webapp/statement/"}) {
            // Each page must also exist on the test server, not only be named by the intent.
            assertEquals(page, 200, status(page));
        }
    }

    @Test
    public void faqDeclarationAndTeamOpenByTheirRoutes() throws Exception {
        Activity faq = open("garsavio://usercenter/common_problems/");
        String faqUrl = shadowOf((WebView) view(faq, "webview")).getLastLoadedUrl();
        // startShared() returns the same server whose store the tests use, so its base is the one
        // the app was pointed at.
        assertEquals(ApiServer.startShared().base() + "/static/faq.html", faqUrl);
        assertEquals(200, status("/static/faq.html"));

        Activity declaration = open("garsavio://usercenter/declare/");
        assertEquals("file:///android_asset/clinic_law.html", shadowOf((WebView) view(declaration, "web_view")).getLastLoadedUrl());
        try (InputStream page = app().getAssets().open("clinic_law.html")) {
            // read() returns -1 at the end of the stream, so an empty asset fails.
            assertTrue(page.read() > 0);
        }

        Activity team = open("garsavio://usercenter/about_us/");
        // The about page only has to load something.
        assertNotNull(shadowOf((WebView) view(team, "web_view")).getLastLoadedUrl());
    }

    @Test
    public void theUserCentreOffersANewerVersionTheServerAnnounced() {
        // The newer version must be in the server config before the user centre asks for it.
        store().config().put("new_version", "9.1.0");
        logIn();
        FragmentActivity center = open(UserCenterActivity.class);
        click(center, "user_center_text_view_update");
        DialogFragment offer = (DialogFragment) center.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull("no update offer", offer);
        assertTrue(((TextView) offer.getView().findViewById(AppResources.IdRes.dialog_alert_textview_content)).getText()
                .toString().contains("9.1.0"));
    }

    @Test
    public void noUpdateIsOfferedWhenTheAppIsCurrent() {
        logIn();
        FragmentActivity center = open(UserCenterActivity.class);
        click(center, "user_center_text_view_update");
        DialogFragment tip = (DialogFragment) center.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull("no tip", tip);
        assertEquals("当前已是最新版", ((TextView) tip.getView().findViewById(AppResources.IdRes.dialog_alert_textview_title))
                .getText().toString());
    }

    private static int status(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.startShared().base() + path).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            // Disconnects even when reading the status throws.
            c.disconnect();
        }
    }
}

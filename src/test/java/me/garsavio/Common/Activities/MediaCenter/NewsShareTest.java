package me.garsavio.Common.Activities.MediaCenter;

import static me.garsavio.Common.Activities.MediaCenter.MediaTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Utility.SNSUtils.SNSDialogFragment;
import me.garsavio.G7Annotation.router.Router;
import me.garsavio.GarsavioDoctor.AppResources;
import server.ApiServer;

/** Job 34: share a news item: the share is counted, the dialog offers the installed services, a finished share is reported. */
@RunWith(RobolectricTestRunner.class)
public class NewsShareTest {
    @Before
    public void setUp() {
        reset();
    }

    private static SNSDialogFragment shownShareDialog(MediaCenterNewsDetailActivity detail) {
        SNSDialogFragment dialog = (SNSDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull("no share dialog", dialog);
        return dialog;
    }

    @Test
    public void sharingANewsItemCountsItAndOffersWeiboAndQZone() {
        MediaCenterNewsDetailActivity detail = open("garsavio://mediacenter/news/detail/", "z0", 104);
        waitUntil(() -> detail.mNews != null);

        click(detail, "media_share_button");
        waitUntil(() -> ApiServer.startShared().store().find("news", "id", 104).integer("share_num") == 12);

        // WeChat is not installed here, so its buttons are left out.
        SNSDialogFragment dialog = shownShareDialog(detail);
        assertEquals(List.of("新浪微博分享", "QQ空间分享"), dialog.getButtonTitles());

        // QZone needs QQ, which is not installed either.
        ViewGroup buttons = (ViewGroup) dialog.getView().findViewById(AppResources.IdRes.dialog_choice_layout_buttons);
        buttons.getChildAt(1).performClick();
        idle();
        assertEquals(detail.getString(AppResources.StringRes.qq_qzone_not_installed), ShadowToast.getTextOfLatestToast());

        // A share that went through (WXEntryActivity's broadcast) is reported to the server.
        LocalBroadcastManager.getInstance(detail).sendBroadcast(new Intent("share_succeed"));
        waitUntil(() -> !rows("sns_shares", "name", "news").isEmpty());
        assertEquals(device(), rows("sns_shares", "name", "news").get(0).str("device_id"));
    }

    /** News item 104's detail, with a controller to recreate it, once its news has come. */
    private static ActivityController<MediaCenterNewsDetailActivity> openNewsDetail() {
        ActivityController<MediaCenterNewsDetailActivity> screen = Robolectric.buildActivity(MediaCenterNewsDetailActivity.class,
                Router.getIntentFromURL(app(), "garsavio://mediacenter/news/detail/", "z0", 104)).setup();
        waitUntil(() -> screen.get().mNews != null);
        return screen;
    }

    @Test
    public void rotatingWhileTheShareDialogShowsClosesItAndItOpensAgain() {
        ActivityController<MediaCenterNewsDetailActivity> screen = openNewsDetail();
        click(screen.get(), "media_share_button");

        screen.recreate();
        idle();
        assertFalse(screen.get().getSupportFragmentManager().findFragmentByTag("") instanceof SNSDialogFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> screen.get().mNews != null);
        click(screen.get(), "media_share_button");
        assertTrue(shownShareDialog(screen.get()).getDialog().isShowing());
    }

    @Test
    public void rotatingWhileWeiboWaitsForItsSignInClosesTheWaitAndItOpensAgain() {
        ActivityController<MediaCenterNewsDetailActivity> screen = openNewsDetail();
        shareOnWeibo(screen.get());

        screen.recreate();
        idle();
        assertFalse(screen.get().getSupportFragmentManager().findFragmentByTag("") instanceof ProgressDialogFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> screen.get().mNews != null);
        assertTrue(shareOnWeibo(screen.get()).getDialog().isShowing());
    }

    /** Share, then Weibo (not signed in): the wait it shows while the sign-in screen it starts is open. */
    private static ProgressDialogFragment shareOnWeibo(MediaCenterNewsDetailActivity detail) {
        click(detail, "media_share_button");
        ((ViewGroup) shownShareDialog(detail).getView().findViewById(AppResources.IdRes.dialog_choice_layout_buttons))
                .getChildAt(0).performClick();
        idle();
        assertTrue(nextStarted(detail).getComponent().getClassName().endsWith(".ThirdPartyLoginActivity"));
        return (ProgressDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("");
    }

    @Test
    public void smsShareHandsTheTextToTheMessagingApp() {
        MediaCenterNewsDetailActivity detail = open("garsavio://mediacenter/news/detail/", "z0", 101);
        SNSDialogFragment dialog = new SNSDialogFragment(detail).addSMSshare("春季养生 http://example/articles/101");
        dialog.share(0);

        Intent sms = nextStarted(detail);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getData().toString());
        assertEquals("春季养生 http://example/articles/101", sms.getStringExtra("sms_body"));
    }
}

package me.garsavio.GarsavioDoctor.Service;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Service.BackgroundTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Modules.CoinModule.DownloadApps.GoldModuleDownloadAppsActivity;
import server.ApiServer;

/** Job 49's download, as the notification shows it: AppDownloadService fetches a partner app's file. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadNotificationTest {
    @Before
    public void setUp() {
        fresh();
    }

    /**
     * String.valueOf turns a missing text into "null", which fails the comparison instead of
     * throwing.
     */
    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void aDownloadIsShownInProgressThenFinished() {
        Intent start = new Intent(app(), AppDownloadService.class)
                .setAction(AppDownloadService.ACTION_START)
                .putExtra(AppDownloadService.KEY_PACKAGE_NAME, "com.example.steps")
                .putExtra(AppDownloadService.KEY_NAME, "健步走")
                .putExtra(AppDownloadService.KEY_URL, ApiServer.startShared().base() + "/media/apps/steps.apk");
        // The download finishes asynchronously, so the test waits on the notification rather than
        // on this call.
        Robolectric.buildService(AppDownloadService.class, start).create().startCommand(0, 1);

        // Progress and completion update one notification, so there is still exactly one when its
        // text reads "下载完成".
        waitUntil(() -> shadowOf(notifications()).size() == 1
                && text(shadowOf(notifications()).getAllNotifications().get(0)).equals("下载完成"));
        Notification done = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("健步走", String.valueOf(done.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(GoldModuleDownloadAppsActivity.class.getName(), target(done).getComponent().getClassName());
        // The bytes land at the path derived from the package name, and the status for that
        // package turns to downloaded.
        assertTrue(new File(AppDownloadService.getFilePath("com.example.steps")).length() > 0);
        assertEquals(AppDownloadService.STATUS_DOWNLOADED, AppDownloadService.getStatus("com.example.steps"));
    }
}

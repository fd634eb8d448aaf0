package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import static me.garsavio.Common.Activities.UserCenter.UserCenterTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.GarsavioDoctor.R;
import me.garsavio.GarsavioDoctor.Service.AppDownloadService;

/**
 * Job: coins for installing partner apps (GoldModuleDownloadAppsActivity + fragment, AppDownloadService,
 * the PACKAGE_ADDED receiver, the coin claim /api/app_download/gold/).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAppsTest {
    /**
     * The package name of one of the two apps the server lists.
     */
    private static final String APP = "com.example.healthnote";

    @Before
    public void setUp() {
        reset();
        giveCoins(USER, 120);
        logIn();
    }

    private static TextView button(GoldModuleDownloadAppsFragment apps) {
        return (TextView) apps.findViewByPackageName(APP).findViewById(AppResources.IdRes.download_app_textview_download);
    }

    private static AppListResponse.AppItem item(GoldModuleDownloadAppsFragment apps) {
        // Fails the test once the app has left the list, so it cannot be used after the coins are
        // claimed.
        return apps.mApps.stream().filter(a -> a.getAppPackageName().equals(APP)).findFirst().orElseThrow();
    }

    @Test
    public void anInstalledAndOpenedAppEarnsItsCoinsOnce() {
        FragmentActivity page = open("garsavio://coins/download_app");
        GoldModuleDownloadAppsFragment apps = (GoldModuleDownloadAppsFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_gold_download_app);
        waitUntil(() -> apps.mApps.size() == 2);
        assertEquals("下载", button(apps).getText().toString());

        // download: the page asks the download service, which fetches the file from the server
        button(apps).performClick();
        Intent download;
        // The click may start other services as well: they are skipped until the
        // AppDownloadService intent, and none at all fails the test.
        do {
            download = shadowOf(app()).getNextStartedService();
            assertNotNull("no download started", download);
        } while (!download.getComponent().getClassName().equals(AppDownloadService.class.getName()));
        // Started services are not run by the test runner, so the service is built with the intent
        // and given start id 1 by hand.
        Robolectric.buildService(AppDownloadService.class, download).create().startCommand(0, 1);
        // The file is read only once the item's status has reached 3.
        waitUntil(() -> item(apps).getAppStatus() == 3);
        File file = new File(item(apps).getDestFile());
        assertTrue(file.length() > 0);
        assertEquals("安装", button(apps).getText().toString());
        // The finished download starts the package installer with the APK MIME type.
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the system installs it
        PackageInfo installed = new PackageInfo();
        installed.packageName = APP;
        // The package is added to the package manager before the broadcast, and the broadcast
        // names it in a "package:" URI.
        shadowOf(app().getPackageManager()).installPackage(installed);
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + APP)));
        idle();
        assertEquals("打开", button(apps).getText().toString());

        // the user has it open a minute later
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo(APP, 4242, null);
        // Foreground importance makes the app count as open; the clock then moves a minute on.
        running.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(running));
        advance(60_000);
        assertEquals("领取金币", button(apps).getText().toString());

        button(apps).performClick();
        waitUntil(() -> apps.mInstalledApps.size() == 1);
        // The app pays 30 coins: 120 + 30 = 150.
        assertEquals(150, coins(USER));
        assertEquals(1, store().where("gold_app_claims", "username", USER).size());
        // A claimed app leaves the list of apps on offer.
        assertTrue(apps.mApps.stream().noneMatch(a -> APP.equals(a.getAppPackageName())));
    }

    @Test
    public void aLargeDownloadShowsHowMuchHasArrived() throws Exception {
        FragmentActivity page = open("garsavio://coins/download_app");
        GoldModuleDownloadAppsFragment apps = (GoldModuleDownloadAppsFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_gold_download_app);
        waitUntil(() -> apps.mApps.size() == 2);

        // the service's download of the app starts and reports 30 MB of its 60 MB
        var newTask = me.garsavio.Common.Modules.CoinModule.DownloadApps.AppDownloadService.DownloadTask.class
                .getDeclaredConstructor();
        newTask.setAccessible(true);
        var task = newTask.newInstance();
        task.packageName = APP;
        task.appName = item(apps).getAppName();
        DownloadProgressListener download = new DownloadProgressListener(
                Robolectric.buildService(AppDownloadService.class).create().get(), task);
        download.onRequestStart();
        // 30 << 20 is 31,457,280 bytes of 62,914,560: half, shown as 50%.
        download.onRequestProgress(30 << 20, 60 << 20);
        idle();

        assertEquals("50%", button(apps).getText().toString());
        Notification bar = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().stream().filter(n -> n.extras.getInt(Notification.EXTRA_PROGRESS_MAX) == 100)
                .findFirst().orElseThrow();
        assertEquals(50, bar.extras.getInt(Notification.EXTRA_PROGRESS));
    }
}

package me.garsavio.Common.Activities.Guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.G7Annotation.router.Router;
import me.garsavio.GarsavioDoctor.AppResources;
import server.ApiServer;

/** The first-run guide and the splash image, both ending on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private Application app;
    private String base;

    @Before
    public void setUp() {
        base = ApiServer.startShared().base();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The main screen is checked against its route, not a class name, and must clear the screens
     * above it.
     */
    private void assertOpensMain(Intent next) {
        assertEquals(Router.getIntentFromURL(app, "garsavio://main/").getComponent(), next.getComponent());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void guideIsPagedThroughByTapsAndEndsOnTheMainScreen() {
        StartGuideActivity guide = Robolectric.buildActivity(StartGuideActivity.class).setup().get();
        // Once the guide is up, the device setting no longer reports a first install.
        assertFalse(DeviceSetting.getDeviceSetting(app).isFirstInstalled());

        ViewPager pager = (ViewPager) guide.findViewById(AppResources.IdRes.vPager);
        assertEquals(StartGuideActivity.pics.length, pager.getAdapter().getCount());
        // Each page is found by the tag equal to its index. A tap moves to the next page, and only
        // the tap on the last page finishes the guide and starts the main screen.
        for (int page = 0; page < StartGuideActivity.pics.length; page++) {
            // Lets the page change from the previous tap take effect.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            assertNull(shadowOf(guide).getNextStartedActivity());
            View shown = pager.findViewWithTag(Integer.valueOf(page));
            assertNotNull(shown);
            shown.performClick();
        }
        assertTrue(guide.isFinishing());
        assertOpensMain(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void splashShowsTheStoredImageThenTheMainScreen() throws Exception {
        DeviceSetting.getDeviceSetting(app).setLoadingImageUrl(base + "/media/loading/1.png", -1, -1);
        ShowLoadedImageActivity splash = Robolectric.buildActivity(ShowLoadedImageActivity.class).setup().get();
        WebImageView image = (WebImageView) splash.findViewById(AppResources.IdRes.image_view);

        Intent next = null;
        // Real sleep lets the image download, and 100 ms of looper time per round lets a delayed
        // start of the main screen fire. Gives up after 100 rounds.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // The stored image must be shown before the splash moves on.
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertTrue(splash.isFinishing());
        assertOpensMain(next);
    }
}

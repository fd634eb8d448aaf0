package me.garsavio.Common.Activities.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.G7Annotation.router.Router;
import server.ApiServer;

/** The photo viewer: an image from the server, shown with zoom. */
@RunWith(RobolectricTestRunner.class)
public class ViewPhotoActivityTest {
    /**
     * The routed viewer class. It is assigned to this package's ViewPhotoActivity below, so it
     * must extend it.
     */
    private static final Class<me.garsavio.GarsavioDoctor.Activities.Utils.ViewPhotoActivity> GD_VIEWER =
            me.garsavio.GarsavioDoctor.Activities.Utils.ViewPhotoActivity.class;
    private Application app;
    private String base;

    @Before
    public void setUp() {
        base = ApiServer.startShared().base();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void showsTheServersImageWithZoom() throws Exception {
        Intent intent = Router.getIntentFromURL(app, "garsavio://utility/view_image/", "j5", base + "/media/problem/2014/x.png");
        assertEquals(GD_VIEWER.getName(), intent.getComponent().getClassName());
        ViewPhotoActivity activity = Robolectric.buildActivity(GD_VIEWER, intent).setup().get();

        BitmapDrawable shown = null;
        // The image arrives off the main thread. Idle, then sleep 20 ms, up to 100 times, until a
        // bitmap is set.
        for (int i = 0; i < 100 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.imageView.getDrawable() instanceof BitmapDrawable) {
                shown = (BitmapDrawable) activity.imageView.getDrawable();
            } else {
                Thread.sleep(20);
            }
        }
        assertNotNull(shown);
        // The shown bitmap keeps the served image's width of 160.
        assertEquals(160, shown.getBitmap().getWidth());
        // the screen loads the image twice (its view and its loader): the second hides the loading
        for (int i = 0; i < 100 && !activity.getLoadingFragment().isHidden(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.getLoadingFragment().isHidden());
        // PhotoView's attacher drives the image through a matrix, refitted to the image once it came
        assertEquals(ImageView.ScaleType.MATRIX, activity.imageView.getScaleType());
        // An identity matrix would mean the attacher never refitted to the loaded image.
        assertFalse(activity.imageView.getImageMatrix().isIdentity());
    }

    @Test
    public void anUnreadableLocalFileClosesTheViewer() {
        // Here the image is given as a local path under j4, and that file does not exist.
        Intent intent = Router.getIntentFromURL(app, "garsavio://utility/view_image/", "j4", "/no/such/photo.jpg");
        ViewPhotoActivity activity = Robolectric.buildActivity(GD_VIEWER, intent).setup().get();
        assertTrue(activity.isFinishing());
        // a download another test left running may still toast; this screen's own toast is there
        assertTrue(ShadowToast.showedToast("无效的图片"));
    }
}

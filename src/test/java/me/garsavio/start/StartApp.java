package me.garsavio.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.garsavio.Common.Activities.Guide.StartGuideActivity;
import me.garsavio.GarsavioDoctor.Activities.WelcomeActivity;
import me.garsavio.GarsavioDoctor.AppResources;
import server.ApiServer;

/**
 * Starts the program in its host: the server replacement, then, in Robolectric, the application
 * from the manifest and the launcher activity; runs the main looper past the welcome screen and
 * prints and draws each screen it passes through, last the one that shows (target/start-N.png).
 * The first-run guide that a fresh install shows is paged through by tapping its pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static void main(String[] args) {
        // Must be set before JUnitCore creates the Robolectric runner, which reads it when it
        // loads the Android jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        // The exit code is 0 only if the test passed, so a calling script can tell whether the
        // start worked.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ApiServer.startShared();
        // The native graphics runtime looks its java.nio buffer classes up once, on the first call
        // that takes a buffer. Where that first call comes from one of the app's request threads,
        // the lookup throws a stack overflow on a near-empty stack: the start aborts ("Class not
        // found: java/nio/...") or hangs at the next garbage collection. So it is made here first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // This gives about 3 s of main-looper time (30 × 100 ms), past the welcome screen's delay.
        // The sleeps give the app's request threads real time to answer.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Numbers the screens in the order they are drawn: start-1.png, start-2.png, and so on.
        int n = 0;
        while (true) {
            show(activity, "target/start-" + (++n) + ".png");
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null && activity instanceof StartGuideActivity) {
                // the first-run guide opens nothing until it is paged through: tap the page shown
                ViewPager pager = (ViewPager) activity.findViewById(AppResources.IdRes.vPager);
                // The guide's pages carry their index as a tag, so the page on show is found by
                // the pager's current item.
                pager.findViewWithTag(Integer.valueOf(pager.getCurrentItem())).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
                next = shadowOf(activity).getNextStartedActivity();
                // Still nothing was started after the tap, so loop again: the next page is drawn
                // and tapped in turn.
                if (next == null)
                    continue;
            }
            // A screen that starts nothing is the one left showing. It has already been drawn
            // above.
            if (next == null)
                break;
            // The started class is loaded by name so Robolectric can build it with the same intent
            // and its extras.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        }
        System.out.println("Showing now: " + activity.getClass().getName());
    }

    /** Prints the screen's activity and visible texts, and draws it to a PNG. */
    private static void show(Activity activity, String png) throws Exception {
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  drawn to " + png);
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped whole, and empty texts are left out, so the printout lists
        // only what can be seen.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}

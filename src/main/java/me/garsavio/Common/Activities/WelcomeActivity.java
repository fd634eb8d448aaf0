/*
 * Shows the splash screen. It marks debug and test builds with their own icons, then posts three
 * delayed runnables on the main looper. The app-init broadcast runs at 100 ms, the screen-metrics
 * step at 200 ms, and the finish step at 2500 ms. getNextURL gives the route opened afterwards
 * when neither the guide nor a loading image shows.
 */
package me.garsavio.Common.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.AppResources.BuildResourceIds;
import me.garsavio.G7Annotation.Activities.G7Activity;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Binding.WelcomeAnnotation;
import me.garsavio.G7Annotation.Utils.ViewBinder;

@PageId(idStr = "activity_welcome")
@WelcomeAnnotation
public class WelcomeActivity extends G7Activity {

    @ViewBinding(idStr = "welcome_debug_icon")
    private ImageView mDebugIcon;

    @ViewBinding(idStr = "welcome_test_icon")
    private ImageView mTestIcon;

    private void indicateDebugAndTestMode() {

        // The debug icon follows GarsavioApp.DEBUG and the test icon follows the on_test resource,
        // independently of each other, so both can show.
        if (GarsavioApp.DEBUG) {
            mDebugIcon.setVisibility(View.VISIBLE);
        } else {
            mDebugIcon.setVisibility(View.GONE);
        }

        if (getResources().getBoolean(BuildResourceIds.on_test)) {
            mTestIcon.setVisibility(View.VISIBLE);
        } else {
            mTestIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before indicateDebugAndTestMode touches the icons.
        ViewBinder.bindView(this, this);

        indicateDebugAndTestMode();

        // The runs are ordered by delay, not by posting order: 100 ms, then 200 ms, then this one
        // at 2500 ms.
        new Handler(getMainLooper()).postDelayed(new WelcomeFinishRunnable(WelcomeActivity.this),
                2500);

        new Handler(getMainLooper()).postDelayed(new ScreenMetricsRunnable(WelcomeActivity.this), 200);

        new Handler(getMainLooper()).postDelayed(new AppInitBroadcastRunnable(WelcomeActivity.this), 100);
    }

    /**
     * The route opened after the welcome screen when neither the first-run guide nor a loading
     * image shows, which matches MainActivity2's route.
     */
    public String getNextURL() {
        // Must stay equal to MainActivity2's @Route url for the main screen to open.
        return "garsavio://main/";
    }
}

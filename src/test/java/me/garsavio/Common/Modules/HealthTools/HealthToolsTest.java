package me.garsavio.Common.Modules.HealthTools;

import static me.garsavio.Common.Activities.MediaCenter.MediaTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import me.garsavio.Common.Modules.HealthPlan.HealthPlanPreviewActivity;
import me.garsavio.Common.Modules.HealthPlan.HealthPlanTipsActivity;
import me.garsavio.Common.Modules.HealthTools.StepCounter.StepCounterActivity;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.Common.Modules.HealthTools.model.HealthToolItem;
import me.garsavio.GarsavioDoctor.AppResources;
import server.ApiServer;
import server.Json;

/** Job 39: the health tools list, with the tools in use marked, opening the step counter and the programmes. */
@RunWith(RobolectricTestRunner.class)
public class HealthToolsTest {
    @Before
    public void setUp() {
        ToolsTesting.freshStart();
    }

    private static HealthToolsListFragment tools() {
        HealthToolsListActivity screen = open(HealthToolsListActivity.class);
        // The list fragment is added under the activity's class name as its tag.
        return (HealthToolsListFragment) screen.getSupportFragmentManager().findFragmentByTag(screen.getClass().getName());
    }

    /** The rows as "title, users, in use" from the list's views. */
    private static List<String> rows(HealthToolsListFragment tools) {
        ListView list = tools.getListView();
        // A ListView creates its row views only when measured and laid out; without this
        // getChildCount is 0. Only rows that fit in 2000 pixels are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(AppResources.IdRes.healthtool_textview_title);
            // Rows without a title view, such as headers, are skipped.
            if (title == null)
                continue;
            rows.add(title.getText() + ", " + ((TextView) row.findViewById(AppResources.IdRes.healthtool_textview_users)).getText()
                    + (row.findViewById(AppResources.IdRes.healthtool_imageview_using).getVisibility() == View.VISIBLE ? ", in use" : ""));
        }
        return rows;
    }

    /** Taps a tool and answers the screen it opened for a result. */
    private static ShadowActivity.IntentForResult tap(HealthToolsListFragment tools, String title) {
        for (int i = 0; i < tools.mAdapter.getCount(); i++) {
            Object item = tools.mAdapter.getItem(i);
            if (item instanceof HealthToolItem && ((HealthToolItem) item).getTitle().equals(title)) {
                // The position is offset by the header views; the item index is passed as the id.
                tools.getListView().performItemClick(null, i + tools.getListView().getHeaderViewsCount(), i);
                idle();
                ShadowActivity.IntentForResult opened = shadowOf(tools.getActivity()).getNextStartedActivityForResult();
                assertNotNull(opened);
                return opened;
            }
        }
        throw new AssertionError("no tool " + title);
    }

    private static boolean opens(ShadowActivity.IntentForResult opened, Class<?> screen) throws ClassNotFoundException {
        // A subclass of the expected screen passes as well.
        return screen.isAssignableFrom(Class.forName(opened.intent.getComponent().getClassName()));
    }

    @Test
    public void theListShowsTheToolsInUseAndOpensEach() throws Exception {
        // This subscription marks plan 10 as in use and adds one subscriber: 803 + 1 = 804.
        ApiServer.startShared().store().insert("program_subscriptions", Json.obj("program_id", "10", "device_id", device(),
                "subscribed", true, "date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "nickname", "小王", "init_weight", "80.0", "pre_image", "", "after_image", "", "image", ""));
        HealthToolsListFragment tools = tools();
        waitUntil(() -> rows(tools).size() == 3);
        // the step counter is paused from the app's start
        assertEquals(List.of("计步器, 5230人正在使用", "宝宝成长计划, 1200人已订阅", "21天减肥计划, 804人已订阅, in use"), rows(tools));

        ShadowActivity.IntentForResult counter = tap(tools, "计步器");
        assertTrue(opens(counter, StepCounterActivity.class));
        // The support library puts the fragment's index into the upper bits of a request code
        // started from a fragment; the lower 16 bits hold 512.
        assertEquals(512, counter.requestCode & 0xffff); // the fragment's request code

        ShadowActivity.IntentForResult tips = tap(tools, "21天减肥计划");
        assertTrue(opens(tips, HealthPlanTipsActivity.class));
        assertEquals("10", tips.intent.getStringExtra("z0"));
        assertEquals("21天减肥计划", tips.intent.getStringExtra("d5"));

        ShadowActivity.IntentForResult preview = tap(tools, "宝宝成长计划");
        assertTrue(opens(preview, HealthPlanPreviewActivity.class));
        assertEquals("9", preview.intent.getStringExtra("z0"));

        // a counter started meanwhile is marked once the list comes back to the screen
        StepCounterManager.sharedInstance().toggleRunning(app());
        // Returning the result brings the list back, which reloads the rows.
        shadowOf(tools.getActivity()).receiveResult(counter.intent, Activity.RESULT_OK, null);
        waitUntil(() -> rows(tools).get(0).endsWith("in use"));
    }
}

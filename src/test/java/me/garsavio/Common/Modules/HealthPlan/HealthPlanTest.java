package me.garsavio.Common.Modules.HealthPlan;

import static me.garsavio.Common.Activities.MediaCenter.MediaTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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

import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightSubscribeActivity;
import me.garsavio.Common.Modules.HealthPlan.model.Plan;
import me.garsavio.GarsavioDoctor.AppResources;
import server.ApiServer;
import server.Json;

/** Job 38: the plan preview with its subscribe button, and the list of a plan's due tips. */
@RunWith(RobolectricTestRunner.class)
public class HealthPlanTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void thePreviewShowsThePlanAndItsSubscribeButtonOpensTheWeightLossForm() {
        // Opens the preview of plan 10, its id given as a string under "z0".
        HealthPlanPreviewActivity preview = open("garsavio://healthprogram/preview/", "z0", "10");
        waitUntil(() -> preview.mPreview != null);
        assertEquals("21天减肥计划", text(preview, "planpreview_textview_title"));
        assertEquals("王营养师", text(preview, "planpreview_textview_author"));
        // 800 before the app, and the three seeded participants
        assertEquals("803人已订阅", text(preview, "planpreview_textview_users"));
        assertEquals("jianfei", preview.mPreview.getType());

        // Here the action bar's navigation button is the subscribe button.
        preview.getCYSupportActionBar().getView().findViewById(
                AppResources.IdRes.action_bar_button_navi).performClick();
        ShadowActivity.IntentForResult next = shadowOf(preview).getNextStartedActivityForResult();
        assertNotNull(next);
        // The form is opened for a result with request code 512.
        assertEquals(512, next.requestCode);
        assertEquals(LoseWeightSubscribeActivity.class.getName(), next.intent.getComponent().getClassName());
        // The string id given to the preview is passed on as an int.
        assertEquals(10, next.intent.getIntExtra("z0", 0));
    }

    @Test
    public void theTipsListShowsTheTipsDueSinceSubscribing() {
        // A subscription for this device dated now, so no days have passed since subscribing.
        ApiServer.startShared().store().insert("program_subscriptions", Json.obj("program_id", "10",
                "device_id", device(), "subscribed", true,
                "date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "nickname", "小王", "init_weight", "80.0", "pre_image", "", "after_image", "", "image", ""));

        HealthPlanTipsActivity tips = open("garsavio://healthprogram/all/", "z0", "10", "d5", "21天减肥计划");
        // Waits for both the preview and the first rows, since they arrive separately.
        waitUntil(() -> tips.mPreview != null && tips.mFragment.mAdapter != null && tips.mFragment.mAdapter.getItemCount() > 0);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tips.mFragment.mAdapter.getCount(); i++) {
            Object item = tips.mFragment.mAdapter.getItem(i);
            // Only the tips are collected; the adapter can hold other items.
            if (item instanceof Plan.PlanTip) titles.add(((Plan.PlanTip) item).getTitle());
        }
        // subscribed today: only the first period is due
        assertEquals(List.of("第1期：制定目标"), titles);
        assertEquals("jianfei", tips.mFragment.mPlanType);
        // the list's header shows how far the plan has come
        assertEquals("第1期", ((TextView) tips.mHeaderView.findViewById(AppResources.IdRes.proglist_textview_now)).getText().toString());
        // The plan has 4 periods in all.
        assertEquals("共4期", ((TextView) tips.mHeaderView.findViewById(AppResources.IdRes.proglist_textview_total)).getText().toString());
    }
}

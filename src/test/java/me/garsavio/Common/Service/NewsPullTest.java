package me.garsavio.Common.Service;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Service.BackgroundTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import me.garsavio.Common.Activities.MediaCenter.HealthProgramTipActivity;
import me.garsavio.Common.Activities.MediaCenter.MediaCenterNewsDetailActivity;
import me.garsavio.Common.Modules.CYAct.CYActWapActivity;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.G7Annotation.service.ServiceManager;
import me.garsavio.GarsavioDoctor.Service.NewsPullService;
import server.Json;

/**
 * Job 54 (b), news: NewsPullService asks /api/alert/android_push/ every 4 hours through
 * AlarmReceiver and shows what comes (news, a plan tip, a campaign) as PushReceiver would.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPullTest {
    /**
     * News and plan tips both show under this id, as the second test checks.
     */
    private static final int MEDIA = NewsPullService.MEDIA_NOTIFICATION_ID;
    private static final int CAMPAIGN = 49838144;

    @Before
    public void setUp() {
        fresh();
    }

    /** One poll: the service runs, answers come, the next alarm is set; returns that alarm. */
    private static ShadowAlarmManager.ScheduledAlarm poll() {
        runNextService(NewsPullService.class);
        // The next alarm is set only once the answers have come, so waiting for it also waits for
        // the poll.
        waitUntil(() -> !alarms().isEmpty());
        ShadowAlarmManager.ScheduledAlarm next = alarms().get(0);
        // Allows a minute less than 4 hours, for the time taken by the test and the poll.
        assertTrue("polls every 4 hours", next.triggerAtTime > System.currentTimeMillis() + 4 * 3600_000L - 60_000L);
        return next;
    }

    private static Class<?> screen(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void newsAndACampaignArriveOneAlertPerPoll() throws Exception {
        ServiceManager.startService(app(), "news_pull");
        ShadowAlarmManager.ScheduledAlarm alarm = poll();
        Intent news = target(notification(MEDIA));
        assertTrue(MediaCenterNewsDetailActivity.class.isAssignableFrom(screen(news)));
        assertEquals(106, news.getIntExtra("z0", 0));
        waitUntil(() -> pushStats("news").size() == 1);
        assertEquals("pull", pushStats("news").get(0).str("source"));

        // Cleared so the checks after the next poll see only what that poll showed.
        notifications().cancelAll();
        fire(alarm);
        alarm = poll();
        // The news shown by the first poll does not come again; this poll brings only the
        // campaign.
        assertNull(notification(MEDIA));
        Intent campaign = target(notification(CAMPAIGN));
        assertEquals(CYActWapActivity.class, screen(campaign));
        assertEquals("http://127.0.0.1:8765/webapp/activity/1/", campaign.getStringExtra("z5"));

        notifications().cancelAll();
        fire(alarm);
        poll();
        // The third poll has nothing left, so no notification at all is shown.
        assertEquals(0, org.robolectric.Shadows.shadowOf(notifications()).size());
    }

    @Test
    public void withNewsSwitchedOffAndTipsOnTheDueTipOfASubscribedPlanComes() throws Exception {
        // News off and tips on: the answer carries the subscribed plan's tip instead of news.
        store().insert("push_settings", Json.obj("device_id", "", "doctor_push", true, "news_push", false, "short_news_push", true));
        store().insert("program_subscriptions", Json.obj("program_id", "9", "device_id", "", "subscribed", true,
                "date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()),
                "nickname", "豆豆", "sex", "f", "birthday", "2024-03-05"));

        ServiceManager.startService(app(), "news_pull");
        poll();
        Intent tip = target(notification(MEDIA));
        assertTrue(HealthProgramTipActivity.class.isAssignableFrom(screen(tip)));
        HealthProgram program = (HealthProgram) tip.getSerializableExtra("hp7");
        assertEquals(9, program.getId());
        assertEquals(901, program.getTip().getId());
        // No news alert was recorded for the device.
        assertTrue(store().where("alert_pushes", "type", "news").isEmpty());
    }
}

package me.garsavio.Common.Service;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Service.BackgroundTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import me.garsavio.Common.Activities.MediaCenter.HealthProgramTipActivity;
import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightPushRankingActivity;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.Common.favor.HealthPlanPushManager;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.G7Annotation.service.ServiceManager;
import me.garsavio.GarsavioDoctor.BroadcastReceiver.AlarmReceiver;
import me.garsavio.GarsavioDoctor.Service.LocalTipPushService;
import server.Json;

/**
 * Job 54 (b), plan tips: after subscribing, LocalTipPushService fetches the plans and their tips
 * (/api/v4/health_program/local_push/), sets an alarm for the next tip; AlarmReceiver
 * (LOCAL_HEALTH_PLAN_PUSH) shows it, opening the tip.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalTipPushTest {
    /**
     * Must be the id under which the app shows a tip, or notification() returns null.
     */
    private static final int TIP_NOTIFICATION = 4539752;

    @Before
    public void setUp() {
        fresh();
        // The manager is a singleton, so plans fetched in an earlier test would otherwise still be
        // there.
        HealthPlanPushManager.getInstance().setLocalData(new ArrayList<>());
    }

    /** The device subscribes to a programme (as its subscribe screen does, with the server's row). */
    private static void subscribe(String programId) {
        subscribe(programId, new Date());
    }

    private static void subscribe(String programId, Date when) {
        store().insert("program_subscriptions", Json.obj("program_id", programId, "device_id", "", "subscribed", true,
                "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when), "nickname", "豆豆",
                "sex", "f", "birthday", "2024-03-05", "init_weight", "70"));
        // With this flag set, the first service run only fetches the plans and sets no alarm
        // (checked below); a second run schedules the tip.
        HealthPlanPushManager.setHasChange(app(), true);
        ServiceManager.startService(app(), "local_tip");
    }

    /** The tip service runs (after subscribing, at boot, at app start). */
    private static void runTipService() {
        ServiceManager.startService(app(), "local_tip");
        runNextService(LocalTipPushService.class);
        // Runs the main-thread work the service posted, so its alarm is set before alarms() is
        // read.
        idle();
    }

    private static ShadowAlarmManager.ScheduledAlarm tipAlarm() {
        // Exactly one alarm: only the next tip is ever scheduled.
        assertEquals(1, alarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        Intent wake = broadcast(alarm);
        assertEquals(AlarmReceiver.class.getName(), wake.getComponent().getClassName());
        assertEquals(me.garsavio.Common.Service.LocalTipPushService.ACTION_HEALTH_PLAN_PUSH, wake.getAction());
        return alarm;
    }

    @Test
    public void afterSubscribingEachTipOfThePlanComesAsAReminder() throws Exception {
        subscribe("9");
        runNextService(LocalTipPushService.class);
        waitUntil(() -> HealthPlanPushManager.getInstance().getLocalData().size() == 1);
        // The fetching run sets no alarm; the tip is scheduled only by a later run.
        assertTrue(alarms().isEmpty());

        runTipService();
        ShadowAlarmManager.ScheduledAlarm first = tipAlarm();
        assertEquals(901, broadcast(first).getIntExtra("id", 0));
        assertEquals(9, broadcast(first).getIntExtra("pid", 0));
        // Subscribed just now, so the first tip is due at once; the 5 s allows for the test's own
        // run time.
        assertTrue(first.triggerAtTime <= System.currentTimeMillis() + 5000L);

        // fire() also cancels the PendingIntent, so the next run can set its own alarm.
        fire(first);
        Notification shown = notification(TIP_NOTIFICATION);
        assertTrue(String.valueOf(shown.tickerText), String.valueOf(shown.tickerText).endsWith("新生儿护理要点来了"));
        Intent open = target(shown);
        assertTrue(HealthProgramTipActivity.class.isAssignableFrom(Class.forName(open.getComponent().getClassName())));
        assertEquals(9, ((HealthProgram) open.getSerializableExtra("hp7")).getId());
        assertTrue(open.getStringExtra("z5"), open.getStringExtra("z5").endsWith("/webapp/health_program/9/tip/901/"));

        // the next run sets the following tip, a week after subscribing
        runTipService();
        ShadowAlarmManager.ScheduledAlarm second = tipAlarm();
        assertEquals(902, broadcast(second).getIntExtra("id", 0));
        // 7 × 24 × 3,600,000 = 604,800,000 ms; the hour of slack absorbs the time since
        // subscribing.
        long week = 7 * 24 * 3600_000L;
        assertTrue(Math.abs(second.triggerAtTime - (System.currentTimeMillis() + week)) < 3600_000L);
    }

    @Test
    public void aTipComesAtTheTimeOfDayOfSubscribing() {
        Calendar subscribed = Calendar.getInstance();
        subscribed.add(Calendar.DATE, -6);
        subscribed.set(Calendar.HOUR_OF_DAY, 12);
        subscribed.set(Calendar.MINUTE, 30);
        subscribed.set(Calendar.SECOND, 0);
        // The date is stored to whole seconds, so seconds and milliseconds must be zero for the
        // exact match below.
        subscribed.set(Calendar.MILLISECOND, 0);
        subscribe("9", subscribed.getTime());
        runNextService(LocalTipPushService.class);
        waitUntil(() -> HealthPlanPushManager.getInstance().getLocalData().size() == 1);

        // the first tip is past; the second is due a week after subscribing, at 12:30
        runTipService();
        ShadowAlarmManager.ScheduledAlarm second = tipAlarm();
        assertEquals(902, broadcast(second).getIntExtra("id", 0));
        subscribed.add(Calendar.DATE, 7);
        // Exact equality: the alarm keeps the subscription's time of day, 12:30:00.000.
        assertEquals(subscribed.getTimeInMillis(), second.triggerAtTime);
    }

    @Test
    public void aWeightLossTipOpensTheRanking() {
        subscribe("10");
        runNextService(LocalTipPushService.class);
        waitUntil(() -> HealthPlanPushManager.getInstance().getLocalData().size() == 1);
        runTipService();
        fire(tipAlarm());

        Intent open = target(notification(TIP_NOTIFICATION));
        assertEquals(LoseWeightPushRankingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(10, open.getIntExtra("hp5", 0));
        assertEquals(1001, open.getIntExtra("hp6", 0));
    }

    @Test
    public void withTipsSwitchedOffNoReminderIsSet() {
        // Switched off before subscribing, so no run fetches plans or sets an alarm.
        DeviceSetting.getDeviceSetting(app()).setIsRevShortNewsPush(false);
        subscribe("9");
        runNextService(LocalTipPushService.class);
        runTipService();
        idle();
        assertTrue(alarms().isEmpty());
        assertTrue(HealthPlanPushManager.getInstance().getLocalData().isEmpty());
    }
}

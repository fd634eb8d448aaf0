package me.garsavio.Common.Modules.HealthTools.StepCounter;

import static me.garsavio.Common.Activities.MediaCenter.MediaTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.Activities.Account.RegisterSelectionActivity;
import me.garsavio.Common.Activities.AskDoctor.AskTesting;
import me.garsavio.Common.Modules.HealthTools.ToolsTesting;
import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils.CalendarUtils;
import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils.FileUtility;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepHistory;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.GarsavioDoctor.Module.HealthTools.StepCounterLocalPushService;
import me.garsavio.GarsavioDoctor.Module.HealthTools.StepCounterService;
import me.garsavio.GarsavioDoctor.Service.PedometerSemiHourService;
import server.Json;

/**
 * Job 40: the step counter counts the accelerometer's walking while it runs, keeps the days'
 * history, shows the 5000-steps and record dialogs and earns coins; its half-hour statistics
 * reach the server. The clock is put in the day time (6 to 17 o'clock, noon where a zone allows)
 * of a day by the default time zone, and a day later by the zone 24 hours ahead, so the counter's
 * 6 o'clock start and the day changes don't depend on when the test runs.
 */
@RunWith(RobolectricTestRunner.class)
public class StepCounterTest {
    private TimeZone zone;
    private SensorManager sensors;
    private Sensor accelerometer;
    private long sensorTime;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // The zone is chosen before anything else runs, so every date below falls on the same day
        // 0.
        inDaytime(0);
        ToolsTesting.freshStart();
        sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    @After
    public void tearDown() {
        // inDaytime changes the process-wide default zone, so the zone found at setUp is restored
        // for later tests.
        TimeZone.setDefault(zone);
    }

    /**
     * Puts the local clock in the day time of a day (day 0) or at the same hour a day later (day 1),
     * with real offsets only (java.time takes -18..+18 hours): day 0 in a zone of GMT-18..-6, at
     * noon where one of them gives it, else at the hour nearest noon from 6 o'clock on.
     */
    private static void inDaytime(int day) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Brings the local hour to noon: 20 UTC gives 12-20 = -8, so 12 o'clock at GMT-08:00; 3
        // UTC gives 12-3-24 = -15, so 12 o'clock the day before. Clamping keeps the offset in
        // -18..-6: 10 UTC gives -22, clamped to -18, so 16 o'clock; 12 UTC gives 0, clamped to -6,
        // so 6 o'clock. Day 1 adds 24, so -6 becomes at most +18.
        int offset = Math.max(-18, Math.min(-6, 12 - utcHour - (utcHour < 12 ? 24 : 0))) + 24 * day;
        // The offset is formatted signed and zero-padded, so -8 becomes "GMT-08:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    private static String today() {
        return CalendarUtils.getCalendarStrYMD(Calendar.getInstance());
    }

    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return CalendarUtils.getCalendarStrYMD(day);
    }

    /** The phone in a walker's pocket: two strides a second for the given seconds, at 50 Hz. */
    private void walk(int seconds) {
        // At 50 Hz a sample comes every 20 ms. sensorTime carries over between walks, so
        // timestamps keep rising across calls.
        for (int i = 0; i < seconds * 50; i++, sensorTime += 20) {
            // 2π·2·t with t in seconds is a 2 Hz wave, one stride per peak.
            double phase = 2 * Math.PI * 2 * sensorTime / 1000.0;
            // z swings 3 m/s² around gravity. The smaller x and y swings share the same phase.
            float[] values = {(float) (0.5 * Math.sin(phase)), (float) (0.9 * Math.cos(phase)), (float) (9.81 + 3 * Math.sin(phase))};
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(values).setTimestamp(sensorTime * 1_000_000L).build());
        }
        // Lets the counted steps reach the manager and the screen before the caller checks them.
        idle();
    }

    /** Starts the step counting service as the system would on the app's start request. */
    private static ServiceController<StepCounterService> startCounting(ServiceController<StepCounterService> running) {
        Intent request;
        // Returns null once no started service is left, which the assertion below reports.
        do
            request = shadowOf(app()).getNextStartedService(); // the app starts other services too
        while (request != null && !request.getComponent().getClassName().equals(StepCounterService.class.getName()));
        assertNotNull("the counter's service was not started", request);
        // A given controller is reused so a later request goes to the same service instance, as in
        // the pause case.
        if (running == null)
            running = Robolectric.buildService(StepCounterService.class, request).create();
        return running.withIntent(request).startCommand(0, 1);
    }

    private static int steps(String text) {
        return Integer.parseInt(text.replace(" 步", ""));
    }

    @Test
    public void walkingIsCountedWhileTheCounterRunsAndNotOnceItIsPaused() {
        StepCounterActivity screen = open(StepCounterActivity.class);
        // the app pauses the counter at its start
        assertEquals("开始", text(screen, "stepcounter_btn_start"));

        click(screen, "stepcounter_btn_start");
        assertEquals("暂停", text(screen, "stepcounter_btn_start"));
        ServiceController<StepCounterService> service = startCounting(null);
        assertTrue(shadowOf(sensors).hasListener(shadowOf(sensors).getListeners().get(0), accelerometer));

        walk(20); // 40 strides; the first second goes to settling the filter on gravity
        int counted = StepCounterManager.sharedInstance().getStep(today());
        // 40 strides are sent; the lower bound allows up to 4 lost while the filter settles.
        assertTrue("counted " + counted, counted >= 36 && counted <= 40);
        assertEquals(counted, steps(text(screen, "step_counter_text_view_steps")));

        click(screen, "stepcounter_btn_start");
        assertEquals("开始", text(screen, "stepcounter_btn_start"));
        // The pause click sends another start request, which the running service must receive to
        // drop its listener.
        startCounting(service);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        walk(10);
        assertEquals(counted, StepCounterManager.sharedInstance().getStep(today()));
    }

    @Test
    public void walkingWithTheScreenOffIsToldToTheServerWhenTheCounterIsOpenedAndItsCoinsComeOnce() {
        AskTesting.logIn(AskTesting.USER, AskTesting.PASSWORD);
        Json.Obj user = AskTesting.store().user(AskTesting.USER);
        int coins = user.integer("gold_num");
        StepCounterActivity screen = open(StepCounterActivity.class);
        // Opening the counter reports the passometer task once; the first report earns 5 coins.
        waitUntil(() -> rows("gold_task_finishes", "name", "passometer").size() == 1);
        Json.Obj first = rows("gold_task_finishes", "name", "passometer").get(0);
        // Nothing has yet been counted with the screen off, so background support is still
        // unknown.
        assertEquals("unknown", first.str("background_support"));
        assertEquals(5, first.integer("gold_coin"));
        assertEquals(coins + 5, user.integer("gold_num"));

        click(screen, "stepcounter_btn_start");
        startCounting(null);
        // A non-interactive power manager means the screen is off, so steps counted now prove
        // background counting.
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        walk(5);
        assertTrue(StepCounterManager.sharedInstance().getStep(today()) > 0);

        open(StepCounterActivity.class);
        waitUntil(() -> rows("gold_task_finishes", "name", "passometer").size() == 2);
        Json.Obj second = rows("gold_task_finishes", "name", "passometer").get(1);
        assertEquals("yes", second.str("background_support"));
        // The second report of the task earns no coins, so the total stays at the first 5.
        assertEquals(0, second.integer("gold_coin"));
        assertEquals(coins + 5, user.integer("gold_num"));
    }

    @Test
    public void fiveThousandStepsShowTheStreakAndRecordDialogsAndTheStreakCoinsAreClaimedOnce() {
        StepHistory history = new StepHistory();
        // Yesterday and today are at or above 5000, a streak of 2. Today's 6100 beats yesterday's
        // 5200, the earlier record.
        history.setStep(daysAgo(2), 3000);
        history.setStep(daysAgo(1), 5200);
        history.setStep(today(), 6100);
        // The history is written to the manager's file before the screen opens.
        FileUtility.saveStringToFile(AppStorage.getDataFile(StepCounterManager.STEP_COUNTER_FILE), history.toString());

        StepCounterActivity screen = open(StepCounterActivity.class);
        StepCounter5000Dialog streak = dialog(screen, StepCounter5000Dialog.class);
        StepCounterRecordBreakingDialog record = dialog(screen, StepCounterRecordBreakingDialog.class);
        assertEquals("已连续2天步行5000步", streak.mDayText.getText().toString());
        assertEquals("连续坚持5天就有惊喜", streak.mHintText.getText().toString());
        assertEquals("今天创造了6100步的新纪录", record.mStepText.getText().toString());
        assertEquals(daysAgo(1), record.mPreviousRecordDate);

        // logged out, claiming the coins asks to log in first
        streak.mTakeCoinButton.performClick();
        Intent login = nextStarted(screen);
        assertTrue(RegisterSelectionActivity.class.isAssignableFrom(classOf(login)));
        assertEquals("登录后领取金币", login.getStringExtra("c000"));

        AskTesting.logIn(AskTesting.USER, AskTesting.PASSWORD);
        Json.Obj user = AskTesting.store().user(AskTesting.USER);
        int coins = user.integer("gold_num");
        streak.mTakeCoinButton.performClick();
        // The button is disabled at once, before the server answers.
        assertFalse(streak.mTakeCoinButton.isEnabled());
        waitUntil(() -> rows("gold_task_finishes", "name", "steps_award").size() == 1);
        assertEquals(coins + 50, user.integer("gold_num"));

        // A second claim is refused with a toast and adds no coins.
        streak.mTakeCoinButton.performClick();
        waitUntil(() -> "您已领取过金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(coins + 50, user.integer("gold_num"));
        // shown once a day
        assertEquals(0, StepCounterManager.sharedInstance().getDayOf5000(true, screen));
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Loads the started class so callers can accept the app's subclasses with
            // isAssignableFrom.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T dialog(FragmentActivity activity, Class<T> type) {
        // isInstance is false for null, so null entries in the fragment list are skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return (T) f;
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void aNewDayStartsItsOwnCountAndKeepsTheDayBefore() {
        StepCounterManager manager = StepCounterManager.sharedInstance();
        String first = today();
        for (int i = 0; i < 3; i++)
            manager.addRecordStep(app());

        // The zone moves 24 hours ahead, so the clock shows the same hour on the next day.
        inDaytime(1);
        String second = today();
        manager.addRecordStep(app());

        assertEquals(3, manager.getStep(first));
        assertEquals(1, manager.getStep(second));
        assertEquals(2, manager.getRecordStepCount());
        assertEquals(first, manager.getPreviousDay(second));
        assertEquals(second, manager.getNextDay(first));
        // Index 1 is the later of the two recorded days.
        assertEquals(second, manager.getStepRecordDate(1));
    }

    @Test
    public void theHalfHourStatisticsOfADayAreSentOnceTheDayIsOver() {
        for (int i = 0; i < 120; i++)
            StepCounterManager.sharedInstance().addRecordStep(app());
        String day = today();
        Robolectric.buildService(PedometerSemiHourService.class).create().startCommand(0, 1);
        // This is the "HH:" of the hour of the first run; it ends the first, empty interval key
        // checked below.
        String hour = String.format("%02d:", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        inDaytime(1);
        // the run after midnight closes the day, the next one sends it
        Robolectric.buildService(PedometerSemiHourService.class).create().startCommand(0, 1);
        Robolectric.buildService(PedometerSemiHourService.class).create().startCommand(0, 2);
        waitUntil(() -> !rows("pedometer_stats", "date", day).isEmpty());

        Json.Obj intervals = rows("pedometer_stats", "date", day).get(0).obj("intervals");
        // from 6 o'clock to the hour of the first run no steps, from then on the 120
        assertTrue(intervals.toString(), intervals.values().stream().anyMatch(v -> ((Number) v).intValue() == 120));
        // The first key spans from 6 o'clock to the first run's hour, as in "06:00,14:…".
        assertTrue(intervals.toString(), intervals.keySet().iterator().next().startsWith("06:00," + hour));
        // The pending statistics preference is emptied once the day has been sent.
        waitUntil(() -> PreferenceUtils.getPreference(app(), "PedometerSemiHourPref").isEmpty());
    }

    @Test
    public void theNineOClockSummaryTellsTodaysStepsAndOpensTheCounterOnThatDay() {
        // The counter is paused on a fresh start, so it is switched on before steps are added.
        StepCounterManager.sharedInstance().toggleRunning(app());
        for (int i = 0; i < 120; i++)
            StepCounterManager.sharedInstance().addRecordStep(app());
        Robolectric.buildService(StepCounterLocalPushService.class).create().startCommand(0, 1);

        ShadowAlarmManager.ScheduledAlarm summary = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (StepCounterLocalPushService.ACTION_STEP_COUNTER_PUSH.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                summary = alarm;
        assertNotNull("no summary alarm", summary);
        // Both sides are compared in whole seconds, so millisecond differences don't matter.
        assertEquals(StepCounterLocalPushService.getTodayOClockTimeMillis(21) / 1000, summary.getTriggerAtMs() / 1000); // today, before 18 o'clock now

        app().sendBroadcast(shadowOf(summary.operation).getSavedIntent()); // 21 o'clock
        idle();
        Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        String today = CalendarUtils.getCalendarStrMD(Calendar.getInstance());
        assertEquals("健康助手: " + today + "走了120步，点击查看热量消耗", shown.tickerText.toString());

        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        // The "h12" extra carries the day the counter opens on.
        assertEquals(today(), opened.getStringExtra("h12"));
        StepCounterActivity screen = start(opened);
        assertEquals("今天", text(screen, "stepcounter_tv_date"));
        // back from the counter opened by the summary goes to the main screen, not out of the app
        screen.onBackPressed();
        assertTrue(nextStarted(screen).getComponent().getClassName().endsWith("MainActivity2"));
    }
}

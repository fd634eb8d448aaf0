package me.garsavio.Common.Service;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Service.BackgroundTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import me.garsavio.Common.Modules.AskDoctor.History.ProblemHistoryTabActivity;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.GarsavioDoctor.BroadcastReceiver.AlarmReceiver;
import me.garsavio.GarsavioDoctor.Service.RepliesPullService;
import server.Json;

/**
 * Job 54 (b), replies: after the user asks, RepliesPullService polls
 * /api/alert/android_push/problem_reply/ every hour through AlarmReceiver; a doctor's reply
 * becomes a notification that opens the history's text tab.
 */
@RunWith(RobolectricTestRunner.class)
public class RepliesPullTest {
    private Json.Obj problem;

    @Before
    public void setUp() {
        fresh();
        logIn();
        problem = problem(USER, "最近总是失眠，有什么办法？", null);
        // Cleared after logging in and creating the problem, so runNextService gets the service
        // started by appendProblem.
        shadowOf().clearStartedServices();
    }

    private static org.robolectric.shadows.ShadowApplication shadowOf() {
        return org.robolectric.Shadows.shadowOf(app());
    }

    /** The user asks: UserAccount starts the reply polling, which runs once and sets its next alarm. */
    private static ShadowAlarmManager.ScheduledAlarm askAndPoll() {
        UserAccount.getUser(app()).appendProblem();
        runNextService(RepliesPullService.class);
        waitUntil(() -> !alarms().isEmpty());
        return alarms().get(0);
    }

    /** The poll was answered: the next one is in an hour (a failed one retries in 5 minutes). */
    private static void assertAnsweredPoll() {
        // 3,000,000 ms is 50 minutes: well above the 5-minute retry and below the hour, leaving
        // slack for elapsed time.
        assertTrue(alarms().get(0).triggerAtTime > System.currentTimeMillis() + 3000_000L);
    }

    private void doctorReplies(String text) throws InterruptedException {
        // A few milliseconds pass first, so the reply is not stamped in the same millisecond as
        // the earlier content.
        Thread.sleep(5);
        content(problem, "d", text);
    }

    @Test
    public void aDoctorsReplyArrivesWithinTheHourAndOpensTheTextTab() throws Exception {
        long before = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = askAndPoll();
        assertNull(notification(RepliesPullService.REPLY_NOTIFICATION_ID));
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Due no earlier than an hour after asking, and no later than an hour plus 5 s from now.
        assertTrue(alarm.triggerAtTime >= before + 3600_000L && alarm.triggerAtTime <= System.currentTimeMillis() + 3605_000L);
        Intent wake = broadcast(alarm);
        assertEquals(AlarmReceiver.class.getName(), wake.getComponent().getClassName());
        // The extra "n" names the service the receiver starts when the alarm goes off.
        assertEquals(RepliesPullService.class.getName(), wake.getStringExtra("n"));

        doctorReplies("规律作息，睡前不要看手机，必要时来门诊。");
        fire(alarm);
        // The receiver only starts the service; it runs here.
        runNextService(RepliesPullService.class);
        waitUntil(() -> notification(RepliesPullService.REPLY_NOTIFICATION_ID) != null);

        // the history screen, on its text tab (the first): created only, as its list cells belong to the ask job
        Intent open = target(notification(RepliesPullService.REPLY_NOTIFICATION_ID));
        Class<? extends ProblemHistoryTabActivity> screen = Class.forName(open.getComponent().getClassName())
                .asSubclass(ProblemHistoryTabActivity.class);
        ProblemHistoryTabActivity history = org.robolectric.Robolectric.buildActivity(screen, open).create().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view(history, "tab_pager");
        assertEquals(0, pager.getCurrentItem());
        waitUntil(() -> pushStats("reply").size() == 1);
        assertEquals("pull", pushStats("reply").get(0).str("source"));
    }

    @Test
    public void aReplyAlreadyShownByPushIsNotShownAgainByThePoll() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = askAndPoll();
        doctorReplies("多喝温水，注意休息。");
        Json.Obj reply = store().where("problem_contents", "type", "d").stream()
                .filter(c -> c.str("problem_id").equals(problem.str("id"))).findFirst().get();
        // The same reply arrives by push first, with its content id, so the poll is expected to
        // skip it.
        new me.garsavio.Common.push.PushReceiver(app()).onHandleMessage(Json.write(Json.obj("type", "reply",
                "data", Json.obj("problem_id", problem.integer("id"), "content_id", reply.integer("id"), "title", "医生回复了您的问题"))));
        // Cleared so the null check below sees only what the poll shows.
        notifications().cancelAll();

        fire(alarm);
        runNextService(RepliesPullService.class);
        waitUntil(() -> !alarms().isEmpty());
        assertAnsweredPoll();
        assertNull(notification(RepliesPullService.REPLY_NOTIFICATION_ID));
    }

    @Test
    public void withTheDoctorPushSwitchedOffTheServerSendsNoReplies() throws Exception {
        // Only the doctor switch is off; news and tips stay on.
        store().insert("push_settings", Json.obj("device_id", "", "doctor_push", false, "news_push", true, "short_news_push", true));
        ShadowAlarmManager.ScheduledAlarm alarm = askAndPoll();
        doctorReplies("多喝温水，注意休息。");

        fire(alarm);
        runNextService(RepliesPullService.class);
        waitUntil(() -> !alarms().isEmpty());
        assertAnsweredPoll();
        assertNull(notification(RepliesPullService.REPLY_NOTIFICATION_ID));
    }
}

package me.garsavio.Common.PushNotification;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Service.BackgroundTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.account.UserAccount;
import server.Json;

/**
 * Job 54 (c), the legacy long-poll: PushBroadcastReceiver starts PushNotificationService for a
 * user who asked today; its PushFetcher polls /push/?userId on the host the push_host setting
 * names, here the server replacement, which answers with the newest doctor reply's time.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyPushTest {
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        fresh();
        // An empty lastModifiedTime means no poll has answered yet; the wait below relies on this.
        lastModified().set(null, "");
    }

    @After
    public void tearDown() {
        // the service swallows every thread's uncaught exceptions, process-wide
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static Field lastModified() throws NoSuchFieldException {
        Field f = PushFetcher.class.getDeclaredField("lastModifiedTime");
        f.setAccessible(true);
        return f;
    }

    @Test
    public void theServicePollsTheReplacementForTheUsersNewestReply() throws Exception {
        logIn();
        Json.Obj problem = problem(USER, "血压150/95需要吃药吗？", "先低盐饮食并监测一周血压，再来复诊。");
        // This makes the user count as having asked today, which the receiver requires before
        // starting the service.
        UserAccount.getUser(app()).appendProblem();
        // Earlier start requests are dropped, so the next started service is the one the broadcast
        // causes.
        shadowOf(app()).clearStartedServices();

        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        PushNotificationService service = runNextService(PushNotificationService.class);

        // the watchdog starts the fetcher after 5 s; it waits 5 s more, then asks the host
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(service.thread != null);
        long reply = store().where("problem_contents", "problem_id", problem.str("id")).stream()
                .filter(c -> c.str("type").equals("d")).findFirst().get().lng("created_time_ms", 0);
        // The expected value is the reply's time in whole seconds, in RFC 1123 form and in UTC.
        String expected = DateTimeFormatter.RFC_1123_DATE_TIME.format(
                ZonedDateTime.ofInstant(Instant.ofEpochSecond(reply / 1000), ZoneOffset.UTC));
        // This waits at most 300 × 50 ms = 15 s for the fetcher's thread to get an answer.
        for (int i = 0; i < 300 && "".equals(lastModified().get(null)); i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, lastModified().get(null));
    }

}

package me.garsavio.Common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.Common.healthprogram2.ProgramPlan;
import me.garsavio.Common.request.LaunchRequest;
import me.garsavio.Common.request.LoginRequest;
import me.garsavio.Common.request.PushInfoRequest;
import me.garsavio.Common.request.UserPushInfoRequest;
import me.garsavio.G7Annotation.cache.PrefsCookieStore;
import server.ApiServer;

/** The request layer against the server replacement, through the app's own request classes. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    /**
     * Records whichever callback fired. calls counts both kinds, so a test can tell "nothing yet"
     * from success or failure, and a second delivery shows up as 2.
     */
    static class Callback implements HttpOperation.OperationCallback {
        HttpOperation.OperationResult result;
        Exception error;
        int calls;

        @Override
        public void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult r) {
            calls++;
            result = r;
        }

        @Override
        public void operationExecutedFailed(HttpOperation op, Exception e) {
            calls++;
            error = e;
        }
    }

    private Context context;
    private OperationManager manager;

    @Before
    public void setUp() {
        // The shared server keeps its state between tests. Resetting its store first keeps logins
        // and posted settings from one test out of the next.
        ApiServer.startShared().store().reset();
        context = RuntimeEnvironment.getApplication();
        manager = new OperationManager(context);
    }

    /**
     * Polls for at most 500 rounds of 10 ms, about five seconds. It returns even if nothing
     * arrived, so callers must check error or result themselves.
     */
    private static Callback await(Callback callback) throws InterruptedException {
        for (int i = 0; i < 500 && callback.calls == 0; i++) {
            // Callbacks arrive on the main looper, which Robolectric only runs when told to, so it
            // is drained on every round.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return callback;
    }

    @Test
    public void launchDataIsParsedFromTheServersReply() throws Exception {
        Callback callback = await(send(new Callback(), c -> new LaunchRequest(c)));
        assertNull(callback.error);
        LaunchRequest.LaunchData data = (LaunchRequest.LaunchData) callback.result.getData();
        assertFalse(data.getIndexImages().isEmpty());
        assertTrue(data.getIndexImages().get(0).getImageUrl().length() > 0);
    }

    @Test
    public void aWrongPasswordFailsWithItsHttpCodeAndALoginKeepsTheCookie() throws Exception {
        Callback wrong = await(send(new Callback(), c -> new LoginRequest("13800000001", "nope", "", true, c)));
        assertTrue(wrong.error instanceof HttpOperation.OperationException);
        assertEquals(401, ((HttpOperation.OperationException) wrong.error).getHttpCode());

        Callback right = await(send(new Callback(), c -> new LoginRequest("13800000001", "secret1", "", true, c)));
        assertNull(right.error);
        LoginRequest.LoginResult result = (LoginRequest.LoginResult) right.result.getData();
        assertEquals("张小明", result.displayName);
        // The cookie is looked up under a different path of the same host. The session must
        // therefore be kept per host, not only for the login URL.
        String cookie = PrefsCookieStore.getCookieStr(HostConfig.getInstance(context).onlineHost() + "/api/news/");
        assertTrue(cookie, cookie.contains("sessionid="));
    }

    @Test
    public void postedFormDataReachesTheServer() throws Exception {
        Callback posted = await(send(new Callback(), c -> new UserPushInfoRequest("n", 0, c)));
        assertNull(posted.error);
        // A separate read proves the server stored the posted form fields, not just accepted them.
        Callback read = await(send(new Callback(), c -> new PushInfoRequest(c)));
        PushInfoRequest.PushSettings settings = (PushInfoRequest.PushSettings) read.result.getData();
        assertFalse(settings.isRevNewsPush);
        assertTrue(settings.isRevDocPush);
    }

    @Test
    public void aCancelledOperationDoesNotCallBack() throws Exception {
        Callback callback = new Callback();
        HttpOperation op = new LaunchRequest(callback);
        manager.sendOperation(op);
        // Cancelling right after sending races with the request. The sleep gives a stray reply
        // time to arrive, and await then drains the looper, so a callback that slipped through
        // would be counted.
        op.cancel();
        Thread.sleep(300);
        await(callback);
        assertEquals(0, callback.calls);
    }

    @Test
    public void modelsRoundTripThroughJson() throws Exception {
        JSONObject json = new JSONObject("{\"id\": 7, \"title\": \"Weight loss\", \"type\": \"weight\","
                + " \"message_list\": [{\"id\": 1, \"offset_day\": 0, \"push_message\": \"Day one\"},"
                + " {\"id\": 2, \"offset_day\": 3, \"push_message\": \"Day four\"}]}");
        ProgramPlan plan = (ProgramPlan) new ProgramPlan().fromJSONObject(json);
        // Parsing what toJSONObject wrote checks that writing uses the same keys that reading
        // expects.
        ProgramPlan again = (ProgramPlan) new ProgramPlan().fromJSONObject(plan.toJSONObject());
        assertEquals(7, again.getPlanId());
        assertEquals("Weight loss", again.getTitle());
        assertEquals(2, again.getTipsList().size());
        // The second tip keeps its place and its text, so list order survives the round trip.
        assertEquals("Day four", again.getTipsList().get(1).toJSONObject().getString("push_message"));
    }

    interface Maker {
        HttpOperation make(HttpOperation.OperationCallback callback);
    }

    /**
     * Returns the callback it was given, so a send can be wrapped directly in await.
     */
    private Callback send(Callback callback, Maker maker) {
        manager.sendOperation(maker.make(callback));
        return callback;
    }
}

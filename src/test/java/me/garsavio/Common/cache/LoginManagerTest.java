package me.garsavio.Common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.Common.account.UserAccount;
import server.ApiServer;
import server.Json;
import server.Store;

/** Job: the stored account logs in again in the background at start (LoginManager). */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApiServer.startShared().store().reset();
        UserAccount user = UserAccount.getUser(app);
        user.setIsLoggedIn(false);
        user.setUsername("13800000001");
        user.setPassword("secret1");
        user.setIsLoggedIn(true); // as stored by a login in an earlier run
        // sleepTime is static and the retry test doubles it, so each test starts again from the 30
        // s delay.
        LoginManager.sleepTime = 30;
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Up to 500 × 20 ms = 10 s, running main-looper callbacks between checks.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // an interrupt left over from a cancelled request does not end the wait
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The user of the session cookie the app keeps for the server, or null. */
    private static Json.Obj sessionUser() {
        // Reads the cookies through the process-wide default CookieHandler, which this cast
        // requires to be a CookieManager.
        for (HttpCookie cookie : ((CookieManager) CookieHandler.getDefault()).getCookieStore()
                .get(URI.create(ApiServer.startShared().base()))) {
            if (cookie.getName().equals(Store.SESSION_COOKIE)) {
                return ApiServer.startShared().store().sessionUser(cookie.getValue());
            }
        }
        return null;
    }

    @Test
    public void theStoredAccountGetsANewSession() {
        LoginManager.getInstance(app).startLogin(false);

        waitUntil(() -> sessionUser() != null);
        assertEquals("13800000001", sessionUser().str("username"));
        assertTrue(UserAccount.getUser(app).isLoggedIn());
    }

    @Test
    public void aFailedLoginIsRetriedWithADoublingDelay() {
        ApiServer.startShared().store().find("users", "username", "13800000001").put("password", "changed");

        LoginManager.getInstance(app).startLogin(false);
        // One failed login doubles the delay from 30 to 60.
        waitUntil(() -> LoginManager.sleepTime == 60);
        assertNull(sessionUser());

        ApiServer.startShared().store().find("users", "username", "13800000001").put("password", "secret1");
        // Advancing the main looper's clock by 30 s runs the retry scheduled after the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the first retry comes after 30 s
        // A successful login puts the delay back to 30.
        waitUntil(() -> LoginManager.sleepTime == 30);
        assertEquals("13800000001", sessionUser().str("username"));
    }
}

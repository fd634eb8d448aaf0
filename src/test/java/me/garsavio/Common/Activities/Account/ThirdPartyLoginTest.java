package me.garsavio.Common.Activities.Account;

import static me.garsavio.Common.Activities.Account.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.account.UserAccount;

/** Job: log in with Weibo or QQ; the sign-in stand-ins answer "not installed". */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    @Before
    public void setUp() {
        // Starts from the seeded server data and a logged-out account.
        reset();
    }

    @Test
    public void weiboSignInThatFailsClosesItsScreenWithAMessage() {
        Activity login = open("garsavio://account/login/");
        // The login screen finishes as soon as the Weibo screen is started, before sign-in has any
        // result.
        click(login, "login_button_sina_login");
        assertTrue(login.isFinishing());
        Activity weibo = next(login);

        advance(300); // WeiboSsoStarter runs 300 ms after the screen opens

        assertEquals("验证失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(weibo.isFinishing());
        assertFalse(UserAccount.getUser(app()).isLoggedIn());
    }

    @Test
    public void qqSignInWithoutATokenLeavesTheLoginScreenAsItWas() {
        Activity login = open("garsavio://account/login/");

        click(login, "login_button_qq_login");
        // Runs whatever the click posted; with no token the QQ path neither finishes the login
        // screen nor logs in.
        idle();

        assertFalse(login.isFinishing());
        assertFalse(UserAccount.getUser(app()).isLoggedIn());
    }
}

package me.garsavio.Common.Activities.Account;

import static me.garsavio.Common.Activities.Account.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.GarsavioDoctor.Activities.Account.FindPasswordActivity;
import me.garsavio.GarsavioDoctor.Activities.Account.GarsavioLoginActivity;
import me.garsavio.GarsavioDoctor.R;

/** Job: log in with phone or user name and password (GarsavioLoginActivity, LoginRequest). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void loginStoresTheAccountAndOpensTheNextPage() {
        // An array so the anonymous receiver can count.
        int[] changes = {0};
        // Counts every login_changed broadcast; more than one is accepted.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes[0]++;
            }
        }, new IntentFilter("login_changed"));
        // The extra names the page the login screen opens once logged in, checked below.
        Activity login = open("garsavio://account/login/", "an_login_url", "garsavio://account/find_password/");

        type(login, "login_edittext_username", "13800000001");
        type(login, "login_edittext_password", "secret1");
        click(login, "login_button_login");
        waitUntil(() -> UserAccount.getUser(app()).isLoggedIn());

        UserAccount user = UserAccount.getUser(app());
        assertEquals("13800000001", user.getUsername());
        assertEquals("张小明", user.getDisplayName());
        assertTrue(changes[0] > 0);
        assertTrue(login.isFinishing());
        // getNextStartedActivity consumes the entry, so the next call sees only what came after.
        assertEquals(FindPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(login).getNextStartedActivity()); // no invite code screen: not a new registration
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        Activity login = open("garsavio://account/login/");

        click(login, "login_button_login");
        // Checked with no wait: the empty fields are refused before any request is made.
        assertEquals(app().getString(R.string.login_username_hint), ShadowToast.getTextOfLatestToast());

        type(login, "login_edittext_username", "13800000001");
        click(login, "login_button_login");
        assertEquals(app().getString(R.string.login_password_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordAndUnknownUserGetTheServersRefusal() {
        Activity login = open("garsavio://account/login/");
        String refused = app().getString(R.string.username_error);

        type(login, "login_edittext_username", "13800000001");
        type(login, "login_edittext_password", "wrong-password");
        click(login, "login_button_login");
        waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so the second wait cannot pass on the first refusal's toast.
        ShadowToast.reset();
        type(login, "login_edittext_username", "13711112222");
        // The password field still holds the wrong password; only the user name changes.
        click(login, "login_button_login");
        waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserAccount.getUser(app()).isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginRouteDefaultLeadsToTheLoginScreen() {
        // Logged out, this screen finishes in onCreate and sends to login with its own url to come
        // back to.
        Activity modify = open("garsavio://usercenter/modify_psw/");

        assertTrue(modify.isFinishing());
        Intent intent = shadowOf(modify).getNextStartedActivity();
        assertEquals(GarsavioLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("garsavio://usercenter/modify_psw/", intent.getStringExtra("an_login_url"));
    }
}

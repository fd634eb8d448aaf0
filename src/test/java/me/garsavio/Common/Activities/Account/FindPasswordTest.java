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

import me.garsavio.GarsavioDoctor.R;

/** Job: forgot password (FindPasswordActivity, POST /api/accounts/forget/), opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    @Before
    public void setUp() {
        // No login: the screen is used logged out.
        reset();
    }

    private Activity openFromLogin() {
        Activity login = open("garsavio://account/login/");
        click(login, "login_textview_findpass");
        // The link on the login screen starts the find-password screen; next brings it up.
        return next(login);
    }

    @Test
    public void aKnownAccountGetsTheResetLinkByText() {
        Activity find = openFromLogin();

        type(find, "findpass_edittext_phone", "13800000001");
        click(find, "findpass_button_submit");
        // Finishing marks the server's successful reply.
        waitUntil(find::isFinishing);

        assertEquals(app().getString(R.string.pass_link_sent), ShadowToast.getTextOfLatestToast());
        // Exactly one text for one request.
        assertEquals(1, textsTo("13800000001"));
    }

    @Test
    public void anUnknownAccountIsRefused() {
        Activity find = openFromLogin();

        type(find, "findpass_edittext_phone", "13711112222");
        click(find, "findpass_button_submit");
        waitUntil(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(find.isFinishing());
        // The server refused, so nothing was queued for the number.
        assertEquals(0, textsTo("13711112222"));
    }
}

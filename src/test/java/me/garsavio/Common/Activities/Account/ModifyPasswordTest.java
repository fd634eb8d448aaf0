package me.garsavio.Common.Activities.Account;

import static me.garsavio.Common.Activities.Account.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.GarsavioDoctor.R;

/** Job: change password (ModifyPasswordActivity, POST /api/v4/modify_password/). */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {
    @Before
    public void setUp() {
        reset();
        logIn("13900000002", "wang2024");
    }

    /** The screen shows its messages in a toast with its own view. */
    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static void fill(Activity modify, String old, String password) {
        type(modify, "modifypassword_edittext_psw", old);
        type(modify, "modifypassword_edittext_new_psw", password);
        // The confirmation always matches the new password, so only the old password and the
        // length rule are tried.
        type(modify, "modifypassword_edittext_confirm_psw", password);
        click(modify, "modifypassword_button_save");
    }

    @Test
    public void theNewPasswordWorksAtTheNextLogin() {
        Activity modify = open("garsavio://usercenter/modify_psw/");

        fill(modify, "wang2024", "wang2025");
        waitUntil(modify::isFinishing);
        assertEquals(app().getString(R.string.modifypassword_modify_success), lastToast());
        // The account keeps the new password locally too.
        assertEquals("wang2025", UserAccount.getUser(app()).getPassword());

        // Only the local flag; the logIn that follows sends the new password to the server.
        UserAccount.getUser(app()).setIsLoggedIn(false);
        logIn("13900000002", "wang2025");
        assertTrue(UserAccount.getUser(app()).isLoggedIn());
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        Activity modify = open("garsavio://usercenter/modify_psw/");

        fill(modify, "not-my-password", "wang2025");

        // Asserted straight after the click, so the refusal comes before any reply; the server's
        // password stays unchanged.
        assertEquals(app().getString(R.string.modifypassword_psw_not_matched), lastToast());
        assertFalse(modify.isFinishing());
        assertEquals("wang2024", serverUser("13900000002").str("password"));
    }

    @Test
    public void aNewPasswordOutsideSixToTwelveCharactersIsRefused() {
        Activity modify = open("garsavio://usercenter/modify_psw/");

        // 17 characters, over the 12 allowed.
        fill(modify, "wang2024", "wang2024-and-more");

        assertEquals(app().getString(R.string.modifypassword_new_psw_illegal), lastToast());
        assertEquals("wang2024", serverUser("13900000002").str("password"));
    }
}

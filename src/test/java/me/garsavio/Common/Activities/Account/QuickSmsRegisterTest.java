package me.garsavio.Common.Activities.Account;

import static me.garsavio.Common.Activities.Account.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.GarsavioDoctor.Activities.Account.InputInviteCodeActivity;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.GarsavioDoctor.R;

/** Job: one-tap registration by SMS (RegisterSelectionActivity, SmsRegDialogFragment, quick register polling), then the invite code. */
@RunWith(RobolectricTestRunner.class)
public class QuickSmsRegisterTest {
    @Before
    public void setUp() {
        reset();
        // The device reports telephony in every test here, so the SMS path can run.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    /** Confirms the SMS fee dialog and hands the text the app sent to the server as from's. */
    private FragmentActivity sendRegistrationSms(String from) {
        FragmentActivity selection = open("garsavio://register/select/");
        click(selection, "register_selection_button_sms");
        // The fee dialog has the empty tag; the right button confirms sending.
        clickAlertButton(selection, "", true);

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(app().getString(R.string.sms_register_receiver), sms.getDestinationAddress());
        assertTrue(sms.getText().startsWith("reg://"));
        // The dialog tagged sms is up while the app checks with the server.
        assertTrue(selection.getSupportFragmentManager().findFragmentByTag("sms").isAdded());
        // The server learns of the text only through this call; until then checks find nothing.
        smsReachesServer(from, sms.getText());
        advance(5000); // the first check runs 5 s after sending
        // The sms dialog goes once a check has its answer.
        waitUntil(() -> selection.getSupportFragmentManager().findFragmentByTag("sms") == null);
        return selection;
    }

    private static String alertTitle(FragmentActivity activity) {
        // The result dialog also has the empty tag, so its title tells the outcome.
        return ((TextView) activity.getSupportFragmentManager().findFragmentByTag("").getView()
                .findViewById(AppResources.IdRes.dialog_alert_textview_title)).getText().toString();
    }

    @Test
    public void theTextRegistersTheNumberLogsInAndOffersTheInviteCode() {
        FragmentActivity selection = sendRegistrationSms("13755556666");

        assertEquals(app().getString(R.string.register_selection_sms_ok), alertTitle(selection));
        // The right button confirms and leads to login.
        clickAlertButton(selection, "", true);
        assertTrue(selection.isFinishing());
        Activity login = next(selection);

        waitUntil(() -> UserAccount.getUser(app()).isLoggedIn());
        assertEquals("13755556666", UserAccount.getUser(app()).getUsername());
        // The app logs in with the password the server made, read here from the server row.
        assertEquals(serverUser("13755556666").str("password"), UserAccount.getUser(app()).getPassword());
        assertTrue(login.isFinishing());

        // the first log-in after registering offers the invite code screen, which can be skipped
        Activity invite = next(login);
        assertEquals(InputInviteCodeActivity.class, invite.getClass());
        click(invite, "skip");
        assertTrue(invite.isFinishing());
    }

    @Test
    public void aNumberWithAnAccountIsSentToLoginOrPasswordReset() {
        FragmentActivity selection = sendRegistrationSms("13800000001");

        assertEquals(app().getString(R.string.register_selection_sms_duplicated), alertTitle(selection));
        assertEquals("secret1", serverUser("13800000001").str("password"));
        // A number that already has an account gets no new one, and the other test's number is
        // never created.
        assertNull(serverUser("13755556666"));
    }

    @Test
    public void withoutAnAnswerItGivesUpAfterThreeChecks() {
        FragmentActivity selection = open("garsavio://register/select/");
        click(selection, "register_selection_button_sms");
        clickAlertButton(selection, "", true);

        // three checks 5 s apart, each answered 404 (no text yet)
        waitUntilAdvancing(() -> selection.getSupportFragmentManager().findFragmentByTag("sms") == null);

        assertEquals(app().getString(R.string.register_selection_sms_failed), alertTitle(selection));
    }
}

package me.garsavio.Common.Activities.Account;

import static me.garsavio.Common.Activities.Account.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.GarsavioDoctor.R;
import server.ApiServer;

/** Job: register with SMS activation (RegisterSelection → Register → Activate). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Not among the seeded users, so registering with it is accepted; the bad-input test relies on
     * it staying absent from the server data.
     */
    private static final String PHONE = "13712345678";

    @Before
    public void setUp() {
        // Each test starts from the seeded server data and a logged-out account.
        reset();
    }

    /** From the selection screen to a filled-in, submitted registration form. */
    private Activity submitRegistration(String phone, String password) {
        Activity selection = open("garsavio://register/select/");
        click(selection, "register_selection_button_normal");
        Activity register = next(selection);
        type(register, "register_edittext_username", phone);
        type(register, "register_edittext_password", password);
        click(register, "register_button_reg");
        return register;
    }

    /** The activation screen the registration opened (request code 53), brought to the front. */
    private IntentForResult activationRequest(Activity register) {
        // The activation screen is started for result with code 53; the tests tell the activation
        // step apart from other started screens by this code.
        return startedForResult(register, 53);
    }

    @Test
    public void registrationIsActivatedByTheTextedCodeAndLogsIn() {
        Activity register = submitRegistration(PHONE, "pass1234");
        IntentForResult request = activationRequest(register);
        Activity activate = start(request.intent);
        waitUntil(() -> textsTo(PHONE) == 2); // at registration and when the screen opened

        // The code is read from what the server texted, so the test never depends on a fixed
        // value.
        type(activate, "activate_textedit_code", lastCode(PHONE));
        click(activate, "activate_button_submit");
        waitUntil(activate::isFinishing);
        assertEquals(app().getString(R.string.register_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activate).getResultCode());

        // The activation result has to be handed back by hand; only after it arrives does the
        // registration screen log in and finish.
        shadowOf(register).receiveResult(request.intent, Activity.RESULT_OK, null);
        UserAccount user = UserAccount.getUser(app());
        assertTrue(user.isLoggedIn());
        assertEquals(PHONE, user.getUsername());
        assertTrue(register.isFinishing());
        assertFalse(serverUser(PHONE).bool("pending"));
        assertEquals(PHONE, serverUser(PHONE).str("phone"));
    }

    @Test
    public void aTakenUserNameIsRefused() {
        // The seeded user (AskTesting.USER), whose password is "secret1".
        Activity register = submitRegistration("13800000001", "other-pass");

        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "注册失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该用户名已被注册", shadowOf(dialog).getMessage().toString());
        IntentForResult started;
        // Drains every screen started for result; none of them may be the activation screen.
        while ((started = shadowOf(register).getNextStartedActivityForResult()) != null) {
            assertNotEquals(53, started.requestCode);
        }
        // The refused registration must leave the existing user's password unchanged.
        assertEquals("secret1", serverUser("13800000001").str("password"));
    }

    @Test
    public void aServerErrorOtherThanUnauthorizedClosesTheRegisteringDialog() throws Exception {
        // the server is down for maintenance: every request gets 503
        int port = ApiServer.startShared().port();
        ApiServer.startShared().stop();
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        down.createContext("/", exchange -> {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        try {
            FragmentActivity register = (FragmentActivity) submitRegistration(PHONE, "pass1234");

            waitUntil(() -> app().getString(R.string.default_network_error).equals(ShadowToast.getTextOfLatestToast()));
            // The fragment tagged "register" is the registering dialog; it must be gone even
            // though the error is not 401.
            assertNull(register.getSupportFragmentManager().findFragmentByTag("register"));
            assertFalse(register.isFinishing());
        } finally {
            down.stop(0);
            ApiServer.startShared();
        }
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        // Each refusal is checked straight after the click with no wait, because the input checks
        // run before any request.
        Activity register = submitRegistration("12345", "pass1234");
        assertEquals(app().getString(R.string.register_username_err), ShadowToast.getTextOfLatestToast());

        type(register, "register_edittext_username", PHONE);
        type(register, "register_edittext_password", "123");
        click(register, "register_button_reg");
        assertEquals(app().getString(R.string.register_password_err), ShadowToast.getTextOfLatestToast());

        type(register, "register_edittext_password", "pass1234");
        ((CheckBox) view(register, "register_checkbox_terms")).setChecked(false);
        click(register, "register_button_reg");
        assertEquals(app().getString(R.string.register_terms_err), ShadowToast.getTextOfLatestToast());
        // None of the three attempts reached the server.
        assertNull(serverUser(PHONE));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheScreenStays() {
        Activity activate = start(activationRequest(submitRegistration(PHONE, "pass1234")).intent);
        waitUntil(() -> textsTo(PHONE) == 2);

        // Picks a six-digit code that differs from the texted one, whatever that one is.
        type(activate, "activate_textedit_code", "000000".equals(lastCode(PHONE)) ? "111111" : "000000");
        click(activate, "activate_button_submit");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activate.isFinishing());
        assertTrue(view(activate, "activate_button_submit").isEnabled());
        // A refused code leaves the server user pending.
        assertTrue(serverUser(PHONE).bool("pending"));
    }

    @Test
    public void theTermsLinkOpensTheStatementPage() {
        Activity selection = open("garsavio://register/select/");
        click(selection, "register_selection_button_normal");
        Activity register = next(selection);

        click(register, "register_textview_terms");

        Intent web = shadowOf(register).getNextStartedActivity();
        // The started screen gets the statement page address in z5 and the declaration title in
        // z6.
        assertTrue(web.getStringExtra("z5").endsWith("/webapp/statement/"));
        assertEquals(app().getString(R.string.declaration), web.getStringExtra("z6"));
    }
}

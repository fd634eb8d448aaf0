package me.garsavio.Common.Activities.Account;

import static me.garsavio.Common.Activities.Account.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.account.UserAccount;

/** Job: bind a phone (BindPhoneActivity, then ActivateActivity40 with type 1). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    /**
     * Eleven digits; the refusal test uses one digit fewer.
     */
    private static final String PHONE = "13611112222";

    @Before
    public void setUp() {
        reset();
        // Binding is done for a logged-in account.
        logIn("lihua", "lihua123");
    }

    /** Submits the phone and returns the activation screen opened for it (request code 68). */
    private IntentForResult submitPhone(Activity bind) {
        type(bind, "bindphone_textedit_phone", PHONE);
        click(bind, "bindphone_button_submit");
        // 68 is the request code for the activation screen; screens started with other codes are
        // skipped.
        return startedForResult(bind, 68);
    }

    @Test
    public void theTextedCodeBindsThePhone() {
        Activity bind = open("garsavio://register/bindphone/");
        IntentForResult request = submitPhone(bind);
        // Robolectric records the start but launches nothing, so the activation screen is started
        // by hand.
        Activity activate = start(request.intent);

        type(activate, "activate_textedit_code", lastCode(PHONE));
        click(activate, "activate_button_submit");
        waitUntil(activate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activate).getResultCode());
        // Results are not passed between activities here, so the OK result is handed back to the
        // bind screen by hand.
        shadowOf(bind).receiveResult(request.intent, Activity.RESULT_OK, null);

        assertTrue(bind.isFinishing());
        assertEquals(PHONE, UserAccount.getUser(app()).getBindPhone());
        assertEquals(PHONE, serverUser("lihua").str("phone"));
    }

    @Test
    public void aWrongCodeLeavesThePhoneUnbound() {
        Activity activate = start(submitPhone(open("garsavio://register/bindphone/")).intent);

        // Picks a code sure to differ from the texted one, whatever that is.
        type(activate, "activate_textedit_code", "000000".equals(lastCode(PHONE)) ? "111111" : "000000");
        click(activate, "activate_button_submit");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activate.isFinishing());
        assertEquals("", UserAccount.getUser(app()).getBindPhone());
        assertEquals("", serverUser("lihua").str("phone"));
    }

    @Test
    public void aNumberThatIsNotElevenDigitsIsRefused() {
        Activity bind = open("garsavio://register/bindphone/");

        type(bind, "bindphone_textedit_phone", "1361111222");
        click(bind, "bindphone_button_submit");

        assertEquals("手机号应为11位数字", ShadowToast.getTextOfLatestToast());
        // Refused before any request: no activation screen opens and no text is sent.
        assertNull(shadowOf(bind).getNextStartedActivityForResult());
        assertEquals(0, textsTo("1361111222"));
    }
}

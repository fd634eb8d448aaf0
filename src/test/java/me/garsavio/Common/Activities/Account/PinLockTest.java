package me.garsavio.Common.Activities.Account;

import static me.garsavio.Common.Activities.Account.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.cache.AppSession;
import me.garsavio.GarsavioDoctor.Activities.Account.GarsavioLoginActivity;
import me.garsavio.GarsavioDoctor.Activities.UserCenter.CheckPinActivity;
import me.garsavio.GarsavioDoctor.R;

/** Job: the PIN lock (PinCodeActivity with PinCodeDialogFragment; CheckPinActivity on resume). */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    @Before
    public void setUp() {
        reset();
        logIn("13800000001", "secret1");
        // a session in the foreground whose PIN check is done (nothing left over from other tests)
        AppSession.deactivate();
        AppSession.activate();
        AppSession.checkedPinCode();
    }

    /** The PIN box that has the focus; the first one is tapped when none has. */
    private static EditText focusedBox(Activity activity) {
        // The boxes are pincode_input_1 to pincode_input_4; the first focused one takes the next
        // digit.
        for (int box = 1; box <= 4; box++) {
            EditText edit = (EditText) view(activity, "pincode_input_" + box);
            if (edit.hasFocus()) {
                return edit;
            }
        }
        // No box focused, as before the first digit, so the first is focused as a tap would.
        EditText first = (EditText) view(activity, "pincode_input_1");
        first.requestFocus();
        return first;
    }

    /** Types the digits one by one into the focused box, as PinCodeInput moves the focus on. */
    private static void enterPin(Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            // One digit per box; focus moves after each, so it is looked up again every time.
            focusedBox(activity).setText(String.valueOf(digit));
        }
        // One idle after the whole PIN, for work posted on the last digit.
        idle();
    }

    private static String tips(Activity activity) {
        return ((TextView) view(activity, "pincode_tips")).getText().toString();
    }

    /** A page that was left for the given time and comes back. */
    private static Activity pageBackAfter(long millis) {
        // Any routed page will do; this one is used as a plain page.
        ActivityController<Activity> page = openController("garsavio://account/find_password/");
        page.pause();
        // The absence is the looper clock moving between pause and resume.
        advance(millis);
        page.resume();
        return page.get();
    }

    @Test
    public void aPinIsSetByEnteringItTwiceAndClearedByEnteringIt() {
        Activity set = open("garsavio://usercenter/pincode/");
        enterPin(set, "1234");
        // After the first entry the tips ask for the PIN again; nothing is stored yet.
        assertEquals(app().getString(R.string.set_pin_code_hint_2), tips(set));
        enterPin(set, "1234");
        assertTrue(AppSession.isPinCodeEnabled(app()));
        assertTrue(set.isFinishing());
        assertEquals("创建密码成功", ShadowToast.getTextOfLatestToast());

        Activity clear = open("garsavio://usercenter/pincode/");
        // With a PIN set, the same route opens to delete it, which the title shows.
        assertEquals(app().getString(R.string.del_my_pin_code), clear.getTitle().toString());
        enterPin(clear, "1234");
        assertFalse(AppSession.isPinCodeEnabled(app()));
        assertEquals("删除密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoDifferentEntriesSetNoPin() {
        Activity set = open("garsavio://usercenter/pincode/");

        enterPin(set, "1234");
        enterPin(set, "5678");

        assertEquals(app().getString(R.string.error_pin_code_hint), tips(set));
        assertFalse(AppSession.isPinCodeEnabled(app()));
        assertFalse(set.isFinishing());
    }

    @Test
    public void aPageComingBackAfterAMinuteAsksForThePin() {
        AppSession.setPinCode(app(), "1234");

        // 61 s, just over the minute; the 30 s test stays below it.
        Activity page = pageBackAfter(61000);

        // The resumed page starts the PIN check.
        Activity check = next(page);
        assertEquals(CheckPinActivity.class, check.getClass());
        enterPin(check, "9999");
        assertEquals(app().getString(R.string.pin_code_err), tips(check));
        assertFalse(check.isFinishing());
        enterPin(check, "1234");
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

        // After the right PIN, a 1 s absence asks for nothing.
        assertNull(shadowOf(pageBackAfter(1000)).getNextStartedActivity());
    }

    @Test
    public void aShortAbsenceAsksForNoPin() {
        AppSession.setPinCode(app(), "1234");

        Activity page = pageBackAfter(30000);

        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void forgettingThePinLeadsToLoginWhichClearsIt() {
        AppSession.setPinCode(app(), "1234");
        Activity check = next(pageBackAfter(61000));

        click(check, "forget_pin");
        // The negative button of the dialog the link opens leads to login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // 21 is the request code for login from the PIN check.
        IntentForResult login = startedForResult(check, 21);
        assertEquals(GarsavioLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.getBooleanExtra("j8", false));
        // The result is handed back by hand; the OK result clears the PIN and ends the check.
        shadowOf(check).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertFalse(AppSession.isPinCodeEnabled(app()));
        assertTrue(check.isFinishing());
    }

    @Test
    public void deleteOnAFilledBoxClearsOnlyThatBox() {
        Activity set = open("garsavio://usercenter/pincode/");
        enterPin(set, "12");
        EditText first = (EditText) view(set, "pincode_input_1");
        EditText second = (EditText) view(set, "pincode_input_2");
        // the user taps the second box (cursor after its digit) and presses delete
        second.requestFocus();
        second.setSelection(1);
        // Down and up, as a real key press sends them.
        set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        idle();

        // Only that box's digit goes, and focus moves back to the first box, whose digit stays.
        assertEquals("", second.getText().toString());
        assertEquals("1", first.getText().toString());
        assertTrue(first.hasFocus());
    }
}

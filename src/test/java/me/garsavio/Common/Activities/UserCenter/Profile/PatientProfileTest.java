package me.garsavio.Common.Activities.UserCenter.Profile;

import static me.garsavio.Common.Activities.UserCenter.UserCenterTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.cache.PatientProfileManager;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.GarsavioDoctor.R;
import server.Json;

/** Job: patient profiles (PatientProfileInfoActivity40 → PatientProfileEditActivity40; /api/patient_profile/). */
@RunWith(RobolectricTestRunner.class)
public class PatientProfileTest {
    @Before
    public void setUp() {
        reset();
        // The profile pages rely on the start step, which sets up the database among other things.
        appStarted();
        logIn();
    }

    private static List<Json.Obj> serverProfiles() {
        return store().where("patient_profiles", "username", USER);
    }

    private static PatientProfileInfoActivity40 openList() {
        PatientProfileInfoActivity40 list = open("garsavio://usercenter/user/profile/");
        // The seed's two profiles arrive from the server, so the list is waited for.
        waitUntil(() -> list.mContentLayout.getChildCount() == 2);
        return list;
    }

    /** Picks a date in the page's date dialog and presses its OK button. */
    private static void pickBirthday(PatientProfileEditActivity40 edit, int year, int month, int day) {
        click(edit, "editpatientprofile_linearlayout_birthday");
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0: 2 is March, hence "2020-03-05".
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's callback writes the birthday text only once the looper runs.
        idle();
    }

    @Test
    public void profilesAreListedAddedAndDeleted() {
        PatientProfileInfoActivity40 list = openList();
        assertEquals("张小明", ((TextView) list.mContentLayout.getChildAt(0)
                .findViewById(R.id.patientprofile_textview_name)).getText().toString());

        click(list, "patientprofile_textview_add");
        Intent toEdit = shadowOf(list).getNextStartedActivityForResult().intent;
        PatientProfileEditActivity40 edit = start(toEdit);
        type(edit, "editpatientprofile_edittext_name", "王小宝");
        pickBirthday(edit, 2020, 2, 5);
        assertEquals("2020-03-05", text(edit, "editpatientprofile_textview_birthday"));
        click(edit, "editpatientprofile_radio_button_female");
        click(edit, "editpatientprofile_button_save");
        waitUntil(edit::isFinishing);

        // Index 2 is the new profile, after the two seeded ones.
        Json.Obj added = serverProfiles().get(2);
        assertEquals("王小宝", added.str("name"));
        assertEquals("2020-03-05", added.str("birthday"));
        assertEquals("女", added.str("sex"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not hand the result back to the list, so it is delivered by hand; the
        // list then shows 3 rows.
        shadowOf(list).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(3, list.mContentLayout.getChildCount());

        // A long click asks to delete. Deleting the first profile leaves 张朵朵 first.
        list.mContentLayout.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.mContentLayout.getChildCount() == 2);
        assertEquals(2, serverProfiles().size());
        assertEquals("张朵朵", serverProfiles().get(0).str("name"));
        assertEquals(app().getString(R.string.general_delete_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBirthdayPickedInTheFutureBecomesTodayAndIsConfirmedBeforeSaving() {
        PatientProfileEditActivity40 edit = open("garsavio://patient/edit/");
        type(edit, "editpatientprofile_edittext_name", "小宝");
        LocalDate next = LocalDate.now().plusYears(1);
        // LocalDate months start at 1 and the dialog's at 0, hence the minus one.
        pickBirthday(edit, next.getYear(), next.getMonthValue() - 1, next.getDayOfMonth());
        // A date after today is turned into today.
        assertEquals(LocalDate.now().toString(), text(edit, "editpatientprofile_textview_birthday"));

        click(edit, "editpatientprofile_button_save");
        // The confirmation dialog is added under the empty tag.
        DialogFragment confirm = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull("no confirmation", confirm);
        // Nothing is saved until the confirmation is answered.
        assertEquals(0, serverProfiles().size() - 2);
        confirm.getView().findViewById(AppResources.IdRes.dialog_alert_textview_right).performClick();
        waitUntil(edit::isFinishing);
        assertEquals(LocalDate.now().toString(), serverProfiles().get(2).str("birthday"));
    }

    @Test
    public void theServerRefusesABirthdayAfterToday() {
        AtomicReference<Exception> error = new AtomicReference<>();
        // Calls the manager directly, past the page's turning of a future date into today, so the
        // server's own check is reached.
        PatientProfileManager.getInstance().addPatientInfo(app(), "小宝", LocalDate.now().plusDays(1).toString(), "男", 1,
                (info, e) -> error.set(e));
        waitUntil(() -> error.get() != null);

        assertEquals("生日不能晚于今天", error.get().getMessage());
        // Still only the two seeded profiles.
        assertEquals(2, serverProfiles().size());
    }
}

package me.garsavio.Common.Activities.MediaCenter;

import static me.garsavio.Common.Activities.MediaCenter.MediaTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.healthprogram2.ProgramEvaluation;
import me.garsavio.Common.healthprogram2.ProgramTip;
import server.ApiServer;
import server.Json;

/** Job 36: a subscribed parenting programme's tip page: comment on the tip, record the baby's weight. */
@RunWith(RobolectricTestRunner.class)
public class HealthProgramTipTest {

    @Before
    public void setUp() {
        // Reset runs before the insert, or the subscription row would be cleared.
        reset();
        // the device follows the parenting programme since today
        ApiServer.startShared().store().insert("program_subscriptions", Json.obj("program_id", "9",
                "device_id", device(), "subscribed", true, "date", java.time.LocalDateTime.now()
                        .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "nickname", "豆豆", "birthday", "2024-03-05", "sex", "m"));
    }

    /** The tip page's address, as the programme list hands it over. */
    private static String tipUrl() {
        // Built on the shared server's base, so the page comes from the test server and the record
        // link is this address plus record/.
        return ApiServer.startShared().base() + "/webapp/health_program/9/tip/901/";
    }

    private static HealthProgramTipActivity openTip() {
        // Programme 9 and tip 901 match the subscription row from setUp and the rows checked
        // below.
        HealthProgram program = new HealthProgram(9, "宝宝成长计划", new ProgramTip(901));
        return open("garsavio://mediacenter/healthprogram_tip/", "hp7", program, "z6", program.getTitle(), "z5", tipUrl());
    }

    @Test
    public void aCommentOnTheTipIsPostedUnderTheBabysName() {
        HealthProgramTipActivity tip = openTip();
        // Send stays disabled while the comment box is empty.
        assertFalse("nothing to send yet", tip.mSend.isEnabled());

        type(tip, "tip_edit_text_comment", "宝宝睡得很好");
        assertTrue(tip.mSend.isEnabled());
        click(tip, "tip_button_send");
        waitUntil(() -> rows("program_comments", "tip_id", "901").size() == 1);

        Json.Obj comment = rows("program_comments", "tip_id", "901").get(0);
        assertEquals("宝宝睡得很好", comment.str("content"));
        // The commentator is the nickname from the subscription row inserted in setUp.
        assertEquals("豆豆", comment.str("commentator"));
        // After sending, the box is emptied; the test waits for that.
        waitUntil(() -> tip.mComment.getText().length() == 0);
    }

    @Test
    public void theRecordLinkRecordsTheBabysWeightAndReturnsTheRange() {
        HealthProgramTipActivity tip = openTip();
        WebView web = tip.mWebView;
        // true means the app handles the record link itself instead of loading it, and starts the
        // weight screen for a result.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tipUrl() + "record/"));
        Intent record = shadowOf(tip).getNextStartedActivityForResult().intent;
        assertEquals(9, record.getIntExtra("hp5", 0));
        assertEquals(901, record.getIntExtra("hp6", 0));

        HealthProgramBabyWeightActivity weight = start(record);
        // Before any pick, the screen shows 5.0.
        assertEquals("5.0 公斤", text(weight, "baby_weight_text_view_weight"));
        click(weight, "baby_weight_image_view_weight");

        // The picker dialog: one wheel per digit of "99.9", the point in between; 07.5 kg.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout wheels = (LinearLayout) shadowOf(dialog).getView();
        ((NumberPicker) wheels.getChildAt(0)).setValue(0);
        ((NumberPicker) wheels.getChildAt(1)).setValue(7);
        ((NumberPicker) wheels.getChildAt(3)).setValue(5);
        // Wheel 2 is the point and is left alone; 0, 7 and 5 give 07.5, which shows as 7.5.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("7.5 公斤", text(weight, "baby_weight_text_view_weight"));
        waitUntil(weight::isFinishing);
        Json.Obj row = rows("program_records", "tip_id", "901").get(0);
        assertEquals(7.5, Double.parseDouble(row.str("value")), 0.001);
        assertEquals(Activity.RESULT_OK, shadowOf(weight).getResultCode());
        // The evaluation comes back in the result intent: the range for episode 1, and the 7.5
        // just recorded.
        ProgramEvaluation evaluation = (ProgramEvaluation) shadowOf(weight).getResultIntent().getSerializableExtra("hp8");
        assertEquals(1, evaluation.getEpisode());
        assertEquals(2.9, evaluation.getLowValue(), 0.001);
        assertEquals(4.4, evaluation.getHighValue(), 0.001);
        assertEquals(7.5, evaluation.getUserValue(), 0.001);
    }
}

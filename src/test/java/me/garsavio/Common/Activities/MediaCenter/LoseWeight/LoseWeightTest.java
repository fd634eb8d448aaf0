package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import static me.garsavio.Common.Activities.MediaCenter.MediaTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.request.WeightRecordRequest;
import server.Json;

/** Job 37: join the weight-loss programme with a starting weight, then record the weight of a period. */
@RunWith(RobolectricTestRunner.class)
public class LoseWeightTest {
    @Before
    public void setUp() {
        reset();
    }

    /** Picks a weight in the open ddd.d picker dialog, wheel by wheel, and confirms it. */
    static void pickWeight(int hundreds, int tens, int ones, int tenths) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout wheels = (LinearLayout) shadowOf(dialog).getView();
        ((NumberPicker) wheels.getChildAt(0)).setValue(hundreds);
        ((NumberPicker) wheels.getChildAt(1)).setValue(tens);
        ((NumberPicker) wheels.getChildAt(2)).setValue(ones);
        ((NumberPicker) wheels.getChildAt(4)).setValue(tenths);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void joiningSendsTheStartingWeightAndNickname() {
        LoseWeightSubscribeActivity join = open(LoseWeightSubscribeActivity.class, "z0", 10);
        click(join, "loseweightsubscribe_tv_weight");
        pickWeight(0, 8, 0, 5);
        assertEquals("80.5公斤", text(join, "loseweightsubscribe_tv_weight"));
        type(join, "loseweightsubscribe_et_nickname", "小王");

        click(join, "loseweightsubscribe_btn_save");
        // the starting weight cannot be changed later, so it is confirmed first
        clickAlertButton(join, "", true);
        waitUntil(join::isFinishing);

        Json.Obj row = rows("program_subscriptions", "device_id", device()).get(0);
        assertEquals("10", row.str("program_id"));
        assertEquals("80.5", row.str("init_weight"));
        assertEquals("小王", row.str("nickname"));
        assertEquals("", row.str("pre_image"));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
    }

    @Test
    public void aPhotoThatFailsToUploadEndsTheWaitWithoutJoining() {
        me.garsavio.Common.favor.UserProfileStore.setPhotoPath(app(), "/sdcard/gone/photo.jpg");
        LoseWeightSubscribeActivity join = open(LoseWeightSubscribeActivity.class, "z0", 10);
        click(join, "loseweightsubscribe_tv_weight");
        pickWeight(0, 8, 0, 5);
        type(join, "loseweightsubscribe_et_nickname", "小王");

        click(join, "loseweightsubscribe_btn_save");
        clickAlertButton(join, "", true);
        waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals(null, join.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        assertTrue(rows("program_subscriptions", "device_id", device()).isEmpty());
    }

    @Test
    public void aRecordedWeightComesBackWithItsChangeFromTheStart() {
        rowsInsertSubscription("80.0");
        LoseWeightRecordActivity record = open(LoseWeightRecordActivity.class, "hp5", 10, "hp6", 1002);
        click(record, "loseweightrecord_tv_weight");
        pickWeight(0, 7, 8, 5);
        waitUntil(record::isFinishing);

        Json.Obj row = rows("program_records", "device_id", device()).get(0);
        assertEquals("1002", row.str("tip_id"));
        assertEquals(78.5, Double.parseDouble(row.str("value")), 0.001);
        WeightRecordRequest.WeightRecordResult result = (WeightRecordRequest.WeightRecordResult)
                shadowOf(record).getResultIntent().getSerializableExtra("hp8");
        assertEquals("78.5", result.weight);
        assertEquals("-1.5", result.changeStr);

        // without "return_immediately" the ranking of that period follows
        Intent ranking = nextStarted(record);
        assertEquals(LoseWeightRankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals(1002, ranking.getIntExtra("hp6", 0));
        assertTrue(text(record, "loseweightrecord_tv_weight").startsWith("78.5"));
    }

    /** The device has joined the programme today with the given starting weight. */
    static void rowsInsertSubscription(String initWeight) {
        server.ApiServer.startShared().store().insert("program_subscriptions", Json.obj("program_id", "10",
                "device_id", device(), "subscribed", true, "date", java.time.LocalDateTime.now()
                        .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "nickname", "小王", "init_weight", initWeight, "pre_image", "", "after_image", "", "image", ""));
    }
}

package me.garsavio.Common.Activities.MediaCenter;

import static me.garsavio.Common.Activities.MediaCenter.MediaTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.GarsavioDoctor.AppResources;
import server.Json;

/** Job 35: subscribe to the parenting programme from the programme list; the birthday rules. */
@RunWith(RobolectricTestRunner.class)
public class HealthProgramSubscribeTest {
    @Before
    public void setUp() {
        reset();
    }

    private static HealthProgramSubscribeActivity openSubscribe() {
        // Programme 9, the one the recommended cell leads to in the first test.
        return open("garsavio://mediacenter/healthprogram_subscribe/", "z0", 9);
    }

    @Test
    public void subscribingFromTheListSendsTheBabysDataAndAnnouncesThePlan() {
        HealthProgramListActivity list = open("garsavio://mediacenter/healthprogram_list/");
        // After reset, group 0 is empty and group 1 holds the two recommended programmes.
        waitUntil(() -> list.mAdapter.getGroupCount() == 2);
        List<HealthProgram> recommended = list.mAdapter.getGroupItems(1);
        assertEquals(2, recommended.size());
        assertEquals("宝宝成长计划", recommended.get(0).getTitle());
        assertTrue(list.mAdapter.getGroupItems(0).isEmpty());

        // The recommended programme's cell, and its subscribe button.
        int position = -1;
        // Positions span both groups; comparing by identity finds that programme object's row.
        for (int i = 0; i < list.mAdapter.getCount(); i++) {
            if (list.mAdapter.getItem(i) == recommended.get(0)) position = i;
        }
        ListView listView = list.mCommonListView.getListView();
        // The cell is built straight from the adapter, so its button exists whether or not the
        // list has laid out that row.
        View cell = list.mAdapter.getView(position, null, listView);
        cell.findViewById(AppResources.IdRes.cell_recommend_button_subscribe).performClick();
        Intent next = nextStarted(list);
        assertEquals(9, next.getIntExtra("z0", 0));

        HealthProgramSubscribeActivity subscribe = start(next);
        List<String> broadcasts = new ArrayList<>();
        // Registered before subscribing, so the announcement is caught.
        LocalBroadcastManager.getInstance(subscribe).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("plan_subscribed"));

        // Calendar months count from 0, so MARCH shows as 03.
        new BirthdayDateSetListener(subscribe).onDateSet(null, 2024, Calendar.MARCH, 5);
        assertEquals("2024-03-05", text(subscribe, "subscribe_text_view_birthday"));
        click(subscribe, "subscribe_radio_button_girl");
        type(subscribe, "subscribe_edit_text_nickname", "豆豆");
        click(subscribe, "subscribe_button_subscribe");

        waitUntil(subscribe::isFinishing);
        // Only rows for this device's id are read.
        Json.Obj row = rows("program_subscriptions", "device_id", device()).get(0);
        assertEquals("9", row.str("program_id"));
        assertEquals("2024-03-05", row.str("birthday"));
        assertEquals("f", row.str("sex"));
        assertEquals("豆豆", row.str("nickname"));
        assertEquals(Activity.RESULT_OK, shadowOf(subscribe).getResultCode());
        assertEquals(List.of("plan_subscribed"), broadcasts);
        assertEquals(9, subscribe.mProgram.getId());
    }

    @Test
    public void aBirthdayInTheFutureBecomesToday() {
        HealthProgramSubscribeActivity subscribe = openSubscribe();
        Calendar today = Calendar.getInstance();
        // The first of January next year is always after today, so it is clamped to today's date.
        new BirthdayDateSetListener(subscribe).onDateSet(null, today.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
        assertEquals(String.format("%d-%02d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)), text(subscribe, "subscribe_text_view_birthday"));
    }

    @Test
    public void todayAsTheBirthdayIsConfirmedBeforeSubscribing() {
        HealthProgramSubscribeActivity subscribe = openSubscribe();
        // No birthday is picked, so it stays today, which is what calls for the confirmation.
        type(subscribe, "subscribe_edit_text_nickname", "豆豆");
        click(subscribe, "subscribe_button_subscribe");

        // The confirmation is shown under an empty tag.
        AlertDialogFragment confirm = (AlertDialogFragment) subscribe.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull("no confirmation", confirm);
        // Idled first, so any request would already have arrived; no row may exist before the
        // answer.
        idle();
        assertTrue(rows("program_subscriptions", "device_id", device()).isEmpty());

        // true presses the confirming button; only after it is the subscription sent.
        clickAlertButton(subscribe, "", true);
        waitUntil(() -> !rows("program_subscriptions", "device_id", device()).isEmpty());
    }
}

package me.garsavio.Common.Modules.MessageFlow;

import static me.garsavio.Common.Activities.MediaCenter.MediaTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.Activities.Account.RegisterSelectionActivity;
import me.garsavio.Common.Activities.MainActivity2;
import me.garsavio.Common.Modules.CYAssist.CYAssistListActivity;
import me.garsavio.Common.Modules.HealthPlan.HealthPlanTipsActivity;
import me.garsavio.Common.Modules.HealthTools.ToolsTesting;
import me.garsavio.Common.Modules.MessageFlow.history.MsgHistoryCache;
import me.garsavio.Common.medical.PushMessage;
import server.ApiServer;
import server.Json;

/**
 * Job 41, the message tab: the server's messages with the local step counter row, newest first;
 * the count of new ones broadcast as "badges"; read state kept on the device; the last list shown
 * again while offline.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFlowTest {
    private final List<Integer> badges = new ArrayList<>();

    @Before
    public void setUp() {
        ToolsTesting.freshStart();
        // This is registered after freshStart, so the receiver sits on the new local broadcast
        // manager.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 marks a "badges" broadcast that has no "num" extra.
                badges.add(intent.getIntExtra("num", -1));
            }
        }, new IntentFilter("badges"));
    }

    /** This device subscribed to the weight-loss programme the given days ago. */
    private static void subscribedDaysAgo(int days) {
        // Earlier subscriptions of this device are removed, so exactly one row, with the new date,
        // remains.
        ApiServer.startShared().store().table("program_subscriptions").removeIf(s -> s.str("device_id").equals(device()));
        ApiServer.startShared().store().insert("program_subscriptions", Json.obj("program_id", "10", "device_id", device(),
                "subscribed", true, "date", LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "nickname", "小王", "init_weight", "80.0", "pre_image", "", "after_image", "", "image", ""));
    }

    private static MessageFlowListFragment messageTab() {
        MainActivity2 main = open(MainActivity2.class, "f0", MainActivity2.TAB_INDEX_ASK);
        // The message tab is the fragment tagged "a" of the ask tab.
        return (MessageFlowListFragment) main.getSupportFragmentManager().findFragmentByTag("a");
    }

    private static List<PushMessage> rows(MessageFlowListFragment tab) {
        List<PushMessage> rows = new ArrayList<>();
        for (int i = 0; i < tab.mAdapter.getCount(); i++)
            rows.add((PushMessage) tab.mAdapter.getItem(i));
        return rows;
    }

    private static List<String> names(MessageFlowListFragment tab) {
        List<String> names = new ArrayList<>();
        for (PushMessage m : rows(tab))
            names.add(m.getName() + (m.hasNew() ? " *" : ""));
        return names;
    }

    /** Waits for the server's list (the step counter row alone comes from the device). */
    private static void loaded(MessageFlowListFragment tab) {
        // More than one row is needed because the step counter row is shown alone before the
        // server answers.
        waitUntil(() -> tab.mAdapter != null && tab.mAdapter.getCount() > 1);
    }

    /** Loads the list again and waits for it (each load ends with a badge count). */
    private void reload(MessageFlowListFragment tab) {
        // The count before the reload; the next badge broadcast marks the reload's end.
        int seen = badges.size();
        tab.forceReload();
        waitUntil(() -> badges.size() > seen);
    }

    private static void tap(MessageFlowListFragment tab, String name) {
        List<PushMessage> rows = rows(tab);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getName().equals(name)) {
                // ListView positions count header views, so the row index is shifted by them.
                tab.getListView().performItemClick(null, i + tab.getListView().getHeaderViewsCount(), i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Whether the intent opens the screen (or the app's subclass of it). */
    private static boolean opens(Intent intent, Class<?> screen) throws ClassNotFoundException {
        return screen.isAssignableFrom(Class.forName(intent.getComponent().getClassName()));
    }

    @Test
    public void theMessageTabListsTheMessagesNewestFirstAndCountsTheNewOnes() throws Exception {
        subscribedDaysAgo(30); // the programme's last tip came 9 days ago
        MessageFlowListFragment tab = messageTab();
        loaded(tab);

        // A trailing "*" marks a row as new.
        assertEquals(List.of("每日5000步 *", "21天减肥计划 *", "健康助手 *", "宝宝成长计划"), names(tab));
        assertEquals("21天到了，看看成果", rows(tab).get(1).getMessage());
        // The three starred rows make the count of 3.
        assertEquals(3, (int) badges.get(badges.size() - 1));

        // opening the assistant's row reads it, and the count drops at once
        tap(tab, "健康助手");
        assertTrue(opens(nextStarted(tab.getActivity()), CYAssistListActivity.class));
        // The count drops when the row is tapped, before any reload.
        assertEquals(2, (int) badges.get(badges.size() - 1));
        reload(tab);
        assertEquals(List.of("每日5000步 *", "21天减肥计划 *", "健康助手", "宝宝成长计划"), names(tab));

        // logged out, the bar above the list leads to registering
        View login = tab.getView().findViewById(app().getResources().getIdentifier("message_layout_login", "id", app().getPackageName()));
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        Intent register = nextStarted(tab.getActivity());
        assertTrue(opens(register, RegisterSelectionActivity.class));
        assertEquals("注册后完成健康任务即可赚金币", register.getStringExtra("c000"));
    }

    @Test
    public void aReadTipStaysReadUntilTheProgrammesNextTipIsDue() throws Exception {
        subscribedDaysAgo(2); // the first tip is due
        MessageFlowListFragment tab = messageTab();
        loaded(tab);
        // while the assistant's newest message is unread, the other rows keep what the server says
        tap(tab, "健康助手");
        tap(tab, "21天减肥计划");
        assertTrue(opens(nextStarted(tab.getActivity()), HealthPlanTipsActivity.class));

        reload(tab);
        // The read state is kept on the device, so both tapped rows stay read after the reload.
        assertEquals(List.of("每日5000步 *", "21天减肥计划", "健康助手", "宝宝成长计划"), names(tab));

        subscribedDaysAgo(9); // the second tip is due
        reload(tab);
        // A newly due tip marks the programme's row as new again and replaces its message.
        assertEquals(List.of("每日5000步 *", "21天减肥计划 *", "健康助手", "宝宝成长计划"), names(tab));
        assertEquals("少油少糖，七分饱", rows(tab).get(1).getMessage());
    }

    @Test
    public void offlineTheLastListIsShownAgainWithTodaysStepCounterRow() throws Exception {
        ArrayList<PushMessage> last = new ArrayList<>();
        last.add((PushMessage) new PushMessage().fromJSONObject(new JSONObject(
                "{\"id\": \"problems\", \"type\": \"PROBLEM_HISTORY\", \"name\": \"我的提问\", \"msg\": \"医生回复了\","
                        + " \"time\": \"2024-06-10 09:00:00\", \"date\": \"6月10日\", \"has_new\": true}")));
        last.add((PushMessage) new PushMessage().fromJSONObject(new JSONObject(
                "{\"id\": \"zhushou\", \"type\": \"GARSAVIO_ZHUSHOU\", \"name\": \"健康助手\", \"msg\": \"使用帮助\","
                        + " \"time\": \"2024-06-05 18:00:00\", \"date\": \"6月5日\", \"has_new\": false}")));
        // The cached list is saved while the server is still up. The finally block below restarts
        // the server for later tests.
        new MsgHistoryCache().setLocalData(last);
        ApiServer.startShared().stop();
        try {
            MessageFlowListFragment tab = messageTab();
            // the network's failure is told and leaves the list as it was
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            // The step counter row for today is put before the cached rows.
            assertEquals(List.of("每日5000步 *", "我的提问 *", "健康助手 *"), names(tab));
        } finally {
            ApiServer.startShared();
        }
    }

    @Test
    public void messagesAreOrderedByTheirTimeNewestFirst() throws Exception {
        List<PushMessage> messages = new ArrayList<>();
        // The times are out of order, and two share a day, so the time of day decides between
        // them.
        for (String time : new String[] {"2024-06-03 08:00:00", "2024-06-05 18:00:00", "2024-06-01 08:00:00", "2024-06-05 09:30:00"})
            messages.add((PushMessage) new PushMessage().fromJSONObject(new JSONObject("{\"time\": \"" + time + "\"}")));
        messages.sort(new MessageTimeComparator(null));
        List<String> times = new ArrayList<>();
        for (PushMessage m : messages)
            times.add(m.getMessageTime());
        assertEquals(List.of("2024-06-05 18:00:00", "2024-06-05 09:30:00", "2024-06-03 08:00:00", "2024-06-01 08:00:00"), times);
    }
}

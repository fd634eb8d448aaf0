package me.garsavio.Common.Modules.CYAssist;

import static me.garsavio.Common.Activities.MediaCenter.MediaTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Activities.MediaCenter.MediaCenterNewsDetailActivity;
import me.garsavio.Common.Modules.CYAssist.history.AssistHistoryManager;
import me.garsavio.Common.Modules.CYAssist.history.AssistMessage;
import me.garsavio.Common.Modules.HealthTools.ToolsTesting;
import server.ApiServer;

/**
 * Job 41, the assistant's inbox: the server's messages merged into the history kept on the device,
 * oldest first; each opens its target; offline the history alone.
 */
@RunWith(RobolectricTestRunner.class)
public class CYAssistTest {
    @Before
    public void setUp() {
        ToolsTesting.freshStart();
    }

    private static CYAssistListFragment inbox() {
        CYAssistListActivity screen = open(CYAssistListActivity.class);
        // The list fragment is added under the activity's class name as its tag.
        return (CYAssistListFragment) screen.getSupportFragmentManager().findFragmentByTag(screen.getClass().getName());
    }

    private static List<AssistMessage> rows(CYAssistListFragment inbox) {
        List<AssistMessage> rows = new ArrayList<>();
        // Only AssistMessage items count as rows.
        for (int i = 0; i < inbox.mAdapter.getCount(); i++)
            if (inbox.mAdapter.getItem(i) instanceof AssistMessage)
                rows.add((AssistMessage) inbox.mAdapter.getItem(i));
        return rows;
    }

    private static List<String> titles(CYAssistListFragment inbox) {
        List<String> titles = new ArrayList<>();
        for (AssistMessage m : rows(inbox))
            titles.add(m.getTitle());
        return titles;
    }

    private static Intent tap(CYAssistListFragment inbox, String title) {
        List<AssistMessage> rows = rows(inbox);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getTitle().equals(title)) {
                // The list position includes header views, so the row index is shifted by their
                // count.
                inbox.getListView().performItemClick(null, i + inbox.getListView().getHeaderViewsCount(), i);
                idle();
                return nextStarted(inbox.getActivity());
            }
        }
        throw new AssertionError("no message " + title);
    }

    /** Gives the request time to come back (a closed port refuses at once). */
    private static void settle() throws InterruptedException {
        // 50 rounds of 20 ms give about one second for the reply or the refusal.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    private static AssistMessage message(String json) throws Exception {
        return (AssistMessage) new AssistMessage().fromJSONObject(new JSONObject(json));
    }

    @Test
    public void theInboxShowsTheAssistantsMessagesOldestFirstAndEachOpensItsTarget() throws Exception {
        CYAssistListFragment inbox = inbox();
        waitUntil(() -> rows(inbox).size() == 4);
        assertEquals(List.of("欢迎使用健康助手", "健康计划上新了", "每天喝多少水才合适", "使用帮助"), titles(inbox));

        Intent news = tap(inbox, "每天喝多少水才合适");
        assertTrue(MediaCenterNewsDetailActivity.class.isAssignableFrom(Class.forName(news.getComponent().getClassName())));
        // Defaulting to 0 makes a missing "z0" extra fail against 102.
        assertEquals(102, news.getIntExtra("z0", 0));

        Intent help = tap(inbox, "使用帮助");
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(ApiServer.startShared().base() + "/webapp/help/", help.getDataString());
    }

    @Test
    public void theHistoryKeepsOlderMessagesOnceEachAndDropsUpdatesTheAppAlreadyHas() throws Exception {
        ArrayList<AssistMessage> history = new ArrayList<>();
        // This history holds a message the server no longer sends and a VERSION_UPDATE.
        history.add(message("{\"type\": \"OTHER\", \"title\": \"去年的消息\", \"time\": \"2023-12-01 10:00:00\", \"md5\": \"old\","
                + " \"content\": {\"msg\": \"服务器上已经没有了\"}}"));
        history.add(message("{\"type\": \"VERSION_UPDATE\", \"title\": \"新版本4.6.0\", \"time\": \"2024-01-01 10:00:00\", \"md5\": \"v460\","
                + " \"content\": {\"new_version\": \"4.6.0\"}}"));
        new AssistHistoryManager().setLocalData(history);
        CYAssistListFragment first = inbox();
        // Five rows are the server's four plus the old local message. The version update is
        // dropped.
        waitUntil(() -> rows(first).size() == 5);
        // The old message is the oldest, so it comes first.
        assertEquals(List.of("去年的消息", "欢迎使用健康助手", "健康计划上新了", "每天喝多少水才合适", "使用帮助"), titles(first));

        // the server's messages are kept once however often they come
        CYAssistListFragment again = inbox();
        // The count is expected to stay the same, so the test waits a fixed time instead of
        // waiting for a size that is already reached.
        settle();
        assertEquals(5, rows(again).size());
        // The saved history also holds 5, so the second load wrote no duplicates.
        assertEquals(5, new AssistHistoryManager().getLocalData().size());
    }

    @Test
    public void offlineTheInboxShowsTheHistory() throws Exception {
        ArrayList<AssistMessage> history = new ArrayList<>();
        history.add(message("{\"type\": \"HEALTH_MSG\", \"title\": \"上次看过的消息\", \"time\": \"2024-05-01 10:00:00\", \"md5\": \"m1\","
                + " \"content\": {\"msg\": \"健康计划\"}}"));
        new AssistHistoryManager().setLocalData(history);
        // With the shared server stopped, the request is refused and only the history is left to
        // show.
        ApiServer.startShared().stop();
        try {
            CYAssistListFragment inbox = inbox();
            settle();
            assertEquals(List.of("上次看过的消息"), titles(inbox));
        } finally {
            // Restarting the server in finally keeps it up for later tests even when an assert
            // fails.
            ApiServer.startShared();
        }
    }
}

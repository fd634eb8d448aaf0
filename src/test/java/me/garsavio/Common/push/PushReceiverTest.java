package me.garsavio.Common.push;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Service.BackgroundTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Activities.About.FeedbackActivity;
import me.garsavio.Common.Activities.MediaCenter.HealthProgramTipActivity;
import me.garsavio.Common.Activities.MediaCenter.MediaCenterNewsCommentActivity;
import me.garsavio.Common.Activities.MediaCenter.MediaCenterNewsDetailActivity;
import me.garsavio.Common.Modules.AskDoctor.History.ProblemHistoryTabActivity;
import me.garsavio.Common.Modules.CYAct.CYActWapActivity;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.Common.healthprogram2.HealthProgram;

/**
 * Job 54 (a): a MiPush message ({"type", "data"}) becomes one notification per type, each opening
 * its screen, and is reported with POST /api/v4/push_stat; the switches and de-duplication.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private PushReceiver receiver;

    @Before
    public void setUp() {
        fresh();
        receiver = new PushReceiver(app());
    }

    private void receive(String json) {
        receiver.onReceiveMessage(json, "alias", "cy_news_1");
        idle();
    }

    private static Class<?> screen(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void eachPushTypeShowsANotificationOpeningItsScreen() throws Exception {
        receive("{\"type\": \"reply\", \"data\": {\"problem_id\": 101, \"content_id\": 2, \"title\": \"医生回复了您的问题\"}}");
        Intent reply = target(notification(49838139));
        assertEquals(ProblemHistoryTabActivity.class, screen(reply));
        assertEquals(ProblemHistoryTabActivity.TAB_TEXT_ASK, reply.getStringExtra("f0"));

        receive("{\"type\": \"news\", \"data\": {\"id\": 102, \"title\": \"每天喝多少水才合适\", \"digest\": \"少量多次\"}}");
        Intent news = target(notification(49837139));
        assertTrue(MediaCenterNewsDetailActivity.class.isAssignableFrom(screen(news)));
        assertEquals(102, news.getIntExtra("z0", 0));
        assertEquals("me.garsavio.GarsavioApp.ActionFromPull", news.getAction());

        receive("{\"type\": \"news_reply\", \"data\": \"网友回复了您的评论\"}");
        Intent comments = target(notification(49838140));
        assertTrue(MediaCenterNewsCommentActivity.class.isAssignableFrom(screen(comments)));
        assertEquals("http://127.0.0.1:8765/webapp/received_comments/", comments.getStringExtra("z5"));

        receive("{\"type\": \"feedback_reply\", \"data\": \"客服回复了您的反馈\"}");
        Intent feedback = target(notification(49838141));
        assertEquals(FeedbackActivity.class, screen(feedback));
        assertEquals(1, feedback.getIntExtra("h0", 0));

        receive("{\"type\": \"activity_push\", \"data\": {\"id\": 1, \"title\": \"春季健康打卡活动\", \"url\": \"http://127.0.0.1:8765/webapp/activity/1/\"}}");
        Intent activity = target(notification(49838144));
        assertEquals(CYActWapActivity.class, screen(activity));
        assertEquals("http://127.0.0.1:8765/webapp/activity/1/", activity.getStringExtra("z5"));
        assertEquals("春季健康打卡活动", activity.getStringExtra("z6"));

        receive("{\"type\": \"tip\", \"data\": {\"id\": 9, \"type\": \"yuer\", \"title\": \"宝宝成长计划\", \"tip\": {\"id\": 902, \"title\": \"第2周：母乳喂养\"}}}");
        Intent tip = target(notification(49837139));
        assertTrue(HealthProgramTipActivity.class.isAssignableFrom(screen(tip)));
        assertEquals(9, ((HealthProgram) tip.getSerializableExtra("hp7")).getId());
        assertTrue(tip.getStringExtra("z5"), tip.getStringExtra("z5").endsWith("/webapp/health_program/9/tip/902/"));

        waitUntil(() -> pushStats("health_program").size() == 1);
        for (String type : new String[] {"reply", "news", "news_reply", "feedback_reply", "activity_push"}) {
            assertEquals(type, 1, pushStats(type).size());
        }
        assertEquals("mipush", pushStats("reply").get(0).str("source"));
    }

    @Test
    public void aReplyIsShownOnceAndOnlyANewerReplyOfTheSameProblemAgain() {
        String reply = "{\"type\": \"reply\", \"data\": {\"problem_id\": 101, \"content_id\": %d, \"title\": \"医生回复了您的问题\"}}";
        receive(String.format(reply, 5));
        notifications().cancelAll();

        receive(String.format(reply, 5));
        receive(String.format(reply, 4));
        assertNull(notification(49838139));

        receive(String.format(reply, 6));
        target(notification(49838139));
        waitUntil(() -> pushStats("reply").size() == 2);
    }

    @Test
    public void newsAndTipsAreShownOncePerItem() {
        receive("{\"type\": \"news\", \"data\": {\"id\": 103, \"title\": \"高血压患者的饮食要点\"}}");
        notifications().cancelAll();
        receive("{\"type\": \"news\", \"data\": {\"id\": 103, \"title\": \"高血压患者的饮食要点\"}}");
        receive("{\"type\": \"tip\", \"data\": {\"id\": 10, \"type\": \"jianfei\", \"title\": \"21天减肥计划\", \"tip\": {\"id\": 1001}}}");
        target(notification(49837139));
        notifications().cancelAll();
        receive("{\"type\": \"tip\", \"data\": {\"id\": 10, \"type\": \"jianfei\", \"title\": \"21天减肥计划\", \"tip\": {\"id\": 1001}}}");
        assertNull(notification(49837139));
    }

    @Test
    public void theSettingsSwitchesSilenceRepliesNewsAndTips() {
        DeviceSetting settings = DeviceSetting.getDeviceSetting(app());
        settings.setIsRevDocPush(false);
        settings.setIsRevNewsPush(false);
        settings.setIsRevShortNewsPush(false);

        receive("{\"type\": \"reply\", \"data\": {\"problem_id\": 101, \"content_id\": 2}}");
        receive("{\"type\": \"news\", \"data\": {\"id\": 102, \"title\": \"每天喝多少水才合适\"}}");
        receive("{\"type\": \"tip\", \"data\": {\"id\": 9, \"type\": \"yuer\", \"title\": \"宝宝成长计划\", \"tip\": {\"id\": 901}}}");
        assertEquals(0, shadowOf(notifications()).size());
        idle();
        assertTrue(pushStats("reply").isEmpty());

        // switched on again, the news item was not used up while the switch was off
        settings.setIsRevNewsPush(true);
        receive("{\"type\": \"news\", \"data\": {\"id\": 102, \"title\": \"每天喝多少水才合适\"}}");
        target(notification(49837139));
    }
}

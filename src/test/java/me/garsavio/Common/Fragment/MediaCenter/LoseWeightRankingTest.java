package me.garsavio.Common.Fragment.MediaCenter;

import static me.garsavio.Common.Activities.MediaCenter.MediaTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightRankingActivity;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.OperationManager;
import me.garsavio.Common.request.HealthProgramRankRequest.RankItem;
import me.garsavio.Common.request.WeightRecordRequest;
import me.garsavio.GarsavioDoctor.AppResources;
import server.ApiServer;
import server.Json;

/**
 * Job 37, the ranking: the server ranks everyone by weight lost up to a period, and the change
 * against the period before is the rank change the splash shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LoseWeightRankingTest {
    @Before
    public void setUp() {
        reset();
        // Subscribes this device to program 10 with a starting weight of 80.0 under the nickname
        // 小王; the records and the ranking screen below use the same program.
        ApiServer.startShared().store().insert("program_subscriptions", Json.obj("program_id", "10",
                "device_id", device(), "subscribed", true,
                "date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "nickname", "小王", "init_weight", "80.0", "pre_image", "", "after_image", "", "image", ""));
    }

    /** Records a weight for a period the way the record screen does, and waits for the answer. */
    private static void record(int tipId, String weight) {
        List<Object> done = new ArrayList<>();
        new OperationManager(app()).sendOperation(new WeightRecordRequest(10, tipId, weight, new HttpOperation.OperationCallback() {
            @Override
            public void operationExecutedFailed(HttpOperation operation, Exception exception) {
                throw new AssertionError(exception);
            }

            @Override
            public void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
                done.add(result.getData());
            }
        }));
        // Only the success callback adds to done, so the wait ends only once the server has
        // answered.
        waitUntil(() -> !done.isEmpty());
    }

    private static LoseWeightRankingFragment openRanking(int tipId) {
        // Opens program 10's ranking for the period with this tip id.
        FragmentActivity screen = open(LoseWeightRankingActivity.class, "hp5", 10, "hp6", tipId);
        LoseWeightRankingFragment fragment = (LoseWeightRankingFragment) screen.getSupportFragmentManager()
                .findFragmentById(AppResources.IdRes.refreshablelist_layout_fragment_container);
        assertNotNull(fragment);
        // The ranking arrives asynchronously; null until the server has answered.
        waitUntil(() -> fragment.mRankingResult != null);
        return fragment;
    }

    @Test
    public void movingFromThirdToFirstShowsARiseOfTwo() {
        // seed: 小芳 70.0 -> 69.0 -> 68.0, 大刘 85.0 -> 84.5 -> 84.0, 阿美 60.0 -> 60.5
        record(1001, "79.8");
        record(1002, "77.0");

        LoseWeightRankingFragment first = openRanking(1001);
        assertEquals(3, first.mRankingResult.rank.intValue());
        assertEquals("第1期排行榜", first.mRankingResult.rankTitle);

        LoseWeightRankingFragment second = openRanking(1002);
        List<String> order = new ArrayList<>();
        for (RankItem item : second.mRankingResult.rankList) order.add(item.nickname + " " + item.lostWeight);
        assertEquals(List.of("小王 -3.0", "小芳 -2.0", "大刘 -1.0", "阿美 +0.5"), order);
        assertEquals(1, second.mRankingResult.rank.intValue());
        assertTrue(second.mRankingResult.rankList.get(0).isMe);
        assertFalse(second.mRankingResult.rankList.get(1).isMe);
        assertEquals("normal", second.mRankingResult.type);

        // The change is the previous rank minus the current one: 3 - 1 = 2.
        assertEquals(2, second.mRankingResult.rankChange.change.intValue());
        assertTrue(second.mSplashShowed);
        TextView splash = (TextView) second.getActivity().findViewById(AppResources.IdRes.loseweight_splash_textview_msg);
        assertEquals("比上期上升了2名，继续加油！", splash.getText().toString());
    }

    @Test
    public void theLastPeriodIsTheFinalRanking() {
        // 82.0 is 2.0 above the starting 80.0, the worst of the four, so fourth.
        record(1004, "82.0");
        LoseWeightRankingFragment last = openRanking(1004);
        assertEquals("final", last.mRankingResult.type);
        assertEquals(4, last.mRankingResult.rank.intValue());
        assertEquals("+2.0", last.mRankingResult.rankList.get(3).lostWeight);
        // 3 - 4 = -1, a drop of one place.
        assertEquals("third before, fourth now", -1, last.mRankingResult.rankChange.change.intValue());
        assertFalse("no splash on the final ranking", last.mSplashShowed);
    }
}

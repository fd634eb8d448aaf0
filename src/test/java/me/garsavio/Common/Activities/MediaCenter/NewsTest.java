package me.garsavio.Common.Activities.MediaCenter;

import static me.garsavio.Common.Activities.MediaCenter.MediaTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.Fragment.MediaCenter.NewsListFragment;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.favor.NewsFavorManager;
import me.garsavio.Common.model.NewsItem;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.OperationManager;
import me.garsavio.Common.request.NewsListRequest;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.GarsavioDoctor.R;
import me.garsavio.ZXElder.activities.NewsTabActivity;
import server.ApiServer;
import server.Json;

/** Job 32: the news tile lists the news of a tab, a news item opens with its counts; favour and paging rules. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Before
    public void setUp() {
        reset();
    }

    /** The list fragment the news tab's pager shows for a tab (FragmentPagerAdapter's tag). */
    private static NewsListFragment tabList(FragmentActivity activity, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the page without touching the adapter.
        return (NewsListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + AppResources.IdRes.news_viewpager + ":" + tab);
    }

    private static MediaCenterNewsDetailActivity openDetail(int newsId) {
        MediaCenterNewsDetailActivity detail = open("garsavio://mediacenter/news/detail/", "z0", newsId);
        waitUntil(() -> detail.mNews != null);
        return detail;
    }

    @Test
    public void newsTileListsTheFirstTabsNewsAndATapOpensTheNews() {
        NewsTabActivity tile = Robolectric.buildActivity(NewsTabActivity.class).setup().get();
        // Lets the pager add its first pages before the list is looked up.
        idle();
        NewsListFragment list = tabList(tile, 0);
        // The list's items come from a request, so the wait is on the adapter having rows.
        waitUntil(() -> list != null && list.mAdapter != null && list.mAdapter.getItemCount() > 0);

        // The first tab ("养生保健") holds the types YSTL, KXTS, MRHF and JFSS, newest first.
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < list.mAdapter.getCount(); i++) shown.add(list.mAdapter.getItem(i));
        List<Integer> ids = new ArrayList<>();
        for (Object o : shown) ids.add(((NewsItem) o).getNewsId());
        // Only these ids, in this order, belong to the first tab's types in the test data.
        assertEquals(List.of(101, 102, 103, 104, 105, 108), ids);
        assertTrue("the first news is the banner", ((NewsItem) shown.get(0)).isBanner());

        // Row 1 is the first news (row 0 is the list's pull-to-refresh header).
        list.getListView().performItemClick(null, 1, 0);
        Intent opened = nextStarted(tile);
        assertEquals(101, opened.getIntExtra("z0", 0));

        MediaCenterNewsDetailActivity detail = start(opened);
        waitUntil(() -> detail.mNews != null);
        assertEquals("春季养生：早睡早起身体好", detail.mNews.getTitle());
        assertEquals("12", detail.mFavorNumView.getText().toString());
        assertEquals("+3", detail.mShareNumView.getText().toString());
        assertTrue(detail.mWebView.getUrl().contains("/webapp/news/101/detail/"));
    }

    @Test
    public void theNewsTileShowsTheTabsTheServerSends() {
        // A tab added on the server only reaches the screen after the app config is fetched again.
        ApiServer.startShared().store().table("news_tabs").add(Json.obj("news_types", "JKYS", "name", "健康饮食"));
        AppConfigManager.getInstance().getRemoteData(app(), null);
        // A refreshed date above 0 means the new config has been stored locally.
        waitUntil(() -> AppConfigManager.getInstance().getLocalData().getRefreshedDate() > 0);

        NewsTabActivity tile = Robolectric.buildActivity(NewsTabActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) view(tile, "newstabs_layout_tabs");
        // The added tab shows as the third one, after the others the server sends.
        assertEquals(3, tabs.getChildCount());
        assertEquals("健康饮食", ((TextView) tabs.getChildAt(2)).getText().toString());
    }

    @Test
    public void favouringTwiceAddsAndRemovesTheDevicesFavour() {
        MediaCenterNewsDetailActivity detail = openDetail(102);
        assertFalse(detail.mFavorStateView.isChecked());

        click(detail, "media_favor_button");
        // One favour raises the shown count from 30 to 31; the second click brings it back to 30.
        waitUntil(() -> "31".equals(detail.mFavorNumView.getText().toString()));
        Json.Obj favour = rows("news_favors", "news_id", "102").get(0);
        assertEquals(device(), favour.str("device_id"));
        assertTrue(NewsFavorManager.getInstance(app()).isFavored("102"));
        assertTrue(detail.mFavorStateView.isChecked());

        click(detail, "media_favor_button");
        waitUntil(() -> "30".equals(detail.mFavorNumView.getText().toString()));
        assertTrue(rows("news_favors", "news_id", "102").isEmpty());
        assertFalse(NewsFavorManager.getInstance(app()).isFavored("102"));
        // The server's own count returns to 30 too, not just the label.
        assertEquals(30, ApiServer.startShared().store().find("news", "id", 102).integer("favor_num"));
    }

    @Test
    public void aFailedFavourLeavesTheCountAsItWas() {
        MediaCenterNewsDetailActivity detail = openDetail(102);
        // the news is withdrawn meanwhile: the server refuses the favour
        ApiServer.startShared().store().table("news").removeIf(n -> n.str("id").equals("102"));
        click(detail, "media_favor_button");
        waitUntil(() -> app().getString(R.string.favor_add_failed).equals(ShadowToast.getTextOfLatestToast()));

        // On failure the label keeps its old count; it is not raised ahead of the reply.
        assertEquals("30", detail.mFavorNumView.getText().toString());
    }

    @Test
    public void pagingAsksForTheNextBatchFromTheEndOfTheLoadedOnes() {
        // A scheduler of its own sends the requests without any screen.
        OperationManager scheduler = new OperationManager(app());
        List<List<Integer>> pages = new ArrayList<>();
        HttpOperation.OperationCallback collect = new HttpOperation.OperationCallback() {
            @Override
            public void operationExecutedFailed(HttpOperation operation, Exception exception) {
                // An AssertionError thrown while the main looper runs fails the test from inside
                // waitUntil.
                throw new AssertionError(exception);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
                List<Integer> ids = new ArrayList<>();
                for (NewsItem item : (List<NewsItem>) result.getData()) ids.add(item.getNewsId());
                pages.add(ids);
            }
        };
        // The first batch of 4 starts at 0; the next request starts at 4, right after the ones
        // loaded.
        scheduler.sendOperation(new NewsListRequest(0, 4, NewsItem.SORT_BY_TIME, "YSTL,KXTS,MRHF,JFSS", collect));
        waitUntil(() -> pages.size() == 1);
        scheduler.sendOperation(new NewsListRequest(4, 4, NewsItem.SORT_BY_TIME, "YSTL,KXTS,MRHF,JFSS", collect));
        waitUntil(() -> pages.size() == 2);
        // The same types sorted by favour count give a different first page, limited to 2.
        scheduler.sendOperation(new NewsListRequest(0, 2, NewsItem.SORT_BY_FAVOR, "YSTL,KXTS,MRHF,JFSS", collect));
        waitUntil(() -> pages.size() == 3);

        assertEquals(List.of(101, 102, 103, 104), pages.get(0));
        // Only 2 of the 4 asked for exist past offset 4, which tells the caller the list is at its
        // end.
        assertEquals("a short last page ends the list", List.of(105, 108), pages.get(1));
        assertEquals("most favoured first", List.of(104, 102), pages.get(2));
    }
}

/*
 * Supplies the news-specific hooks that the FavorList base uses for favorite news items, keyed by
 * the device id rather than by a user. The device id is read once, when the single instance is
 * built, and goes into every request URL and into the add and remove parameters. Fetched items are
 * reduced to their numeric news ids as strings. List fetches are POSTs with no parameters, and add
 * and remove both go through syncFavorOperation as POST requests.
 */
package me.garsavio.Common.favor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.model.NewsItem;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.network.HttpMethod;
import me.garsavio.Common.Utility.DeviceInfo;

@SuppressLint({"DefaultLocale"})
public final class NewsFavorManager extends FavorList {
    private static NewsFavorManager sInstance = null;

    public static NewsFavorManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NewsFavorManager(context);
        }

        return sInstance;
    }

    private NewsFavorManager(Context context) {
        super(context);
        // Read once; the instance keeps this id for its whole lifetime.
        this.mDeviceToken = DeviceInfo.getInstance(context).getDeviceId();
    }

    protected final void processRemoteList(List list) {
        if (list != null) {
            List<String> arrayList = new ArrayList<String>();

            for (NewsItem newsItem : (List<NewsItem>) list) {
                arrayList.add(String.valueOf(newsItem.getNewsId()));
            }

            super.addFavord(arrayList);
        }
    }

    protected final Class<?> getItemClass() {
        return NewsItem.class;
    }

    protected final boolean needForceLoad() {
        return false;
    }

    // Returns true whatever the context, so a sync to the server is always requested.
    public final boolean needSyncToServer(Context context) {
        return true;
    }

    protected final int getCacheDuration() {
        return 30;
    }

    protected final String getDataFileName() {
        return "NewsFavorManager40";
    }

    protected final String getModRequestUrl(String newsId, boolean toFavor) {
        if (toFavor) {
            // Favor and unfavor differ only in the path segment; for example, news 5 gives
            // /api/news/5/favor/ followed by the deviceId query. No other check is made on the id.
            return String.format("/api/news/%s/favor/?deviceId=%s", newsId, this.mDeviceToken);
        } else {
            return String.format("/api/news/%s/unfavor/?deviceId=%s", newsId, this.mDeviceToken);
        }
    }

    protected final String getFetchListUrl(int startNum, int count, boolean fetchServer) {
        // fetchServer is ignored; the same paginated device URL serves both cases.
        return String.format(Locale.US, "/api/news/favors/?deviceId=%s&start_num=%d&count=%d", this.mDeviceToken, startNum, count);
    }

    protected final String[] getModRequestParams() {
        return new String[]{"device_id", this.mDeviceToken, "platform", "android"};
    }

    protected final String[] getFetchListParams(boolean fetchServer) {
        return new String[0];
    }

    protected final HttpMethod getFetchListMethod(boolean fetchServer) {
        return HttpMethod.POST;
    }

    // Builds, but does not send, a POST to the add or remove URL. The path argument is the news
    // id, and it is also passed to defaultOperationCallback, which handles the result.
    protected final HttpOperation syncFavorOperation(String path, boolean needFavor, FavorListener listener) {
        String urlPath = getModRequestUrl(path, needFavor);
        String[] params = this.getModRequestParams();
        return new ObjectRequest(urlPath, null, params, HttpMethod.POST, defaultOperationCallback(path, listener));
    }

    private String mDeviceToken = "";
}

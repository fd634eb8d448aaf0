/*
 * Requests one page of news items with a GET query built from the device id, sort order, page
 * size, start index and news type. The JSON array reply is parsed into NewsItem objects. A reply
 * that is not an array, or an element that is not an object, turns the whole result into null
 * rather than a partial list.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.model.NewsItem;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

public final class NewsListRequest extends BaseGetRequest {
    private int index;
    private int size;
    private int sort;
    private String type;

    public NewsListRequest(int index, int size, int sort, String type, OperationCallback callback) {
        super(callback);

        this.sort = sort;
        this.index = index;
        this.size = size;
        this.type = type;
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String result) {
        ArrayList<NewsItem> newsList = new ArrayList<NewsItem>();

        JSONArray newsArray;
        try {
            newsArray = new JSONArray(result);
            // This local size shadows the page-size field and counts the items actually returned.
            int size = newsArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = newsArray.getJSONObject(i);
                newsList.add(new NewsItem().fromJSONObject(object));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            newsList = null;
        }

        return new OperationResult(newsList);
    }

    @Override
    public final String buildUrlQuery() {
        // Only type is URL-encoded; the device id is inserted as is. For example, index 20, size
        // 10, sort 1 and type hot give sort=1&count=10&start_num=20&news_types=hot, and Locale.US
        // keeps the digits ASCII.
        return String.format(Locale.US, "/api/news/?deviceId=%s&sort=%d&count=%d&start_num=%d&news_types=%s",
                DeviceInfo.getInstance(context).getDeviceId(), sort, size, index,
                URLEncoder.encode(type));
    }
}

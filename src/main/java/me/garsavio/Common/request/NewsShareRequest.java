/*
 * Posts a share action for one news item, identified only by its id in the path. getMethod returns
 * POST. getPostData sends no post data, and parseResponseString builds no result; both return
 * null.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.util.Locale;

import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.G7Annotation.network.HttpMethod;

/**
 * 新闻分享申请
 */
public final class NewsShareRequest extends BasePostRequest {
    private int mNewsId;

    public NewsShareRequest(int newsId, OperationCallback cb) {
        super(cb);
        mNewsId = newsId;
    }

    @Override
    public final String buildUrlQuery() {
        // Locale.US keeps the id in ASCII digits, so 42 becomes "/api/news/42/share/".
        return String.format(Locale.US, "/api/news/%d/share/", mNewsId);
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String strJSON) {
        return null;
    }

    @Override
    protected final String[] getPostData() {
        return null;
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.POST;
    }
}

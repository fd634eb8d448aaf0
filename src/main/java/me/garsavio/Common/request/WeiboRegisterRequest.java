/*
 * Posts extra Weibo details when a news item is shared: the news id, the Weibo token and the user
 * id. No result is built, since parseResponseString returns null.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

/**
 * 微博分享时补充信息
 */
public final class WeiboRegisterRequest extends BasePostRequest {
    private int newsId;
    private String weiboToken;
    private String sinaUser;

    public WeiboRegisterRequest(int newsId, String weiboToken, String sinaUser, OperationCallback cb) {
        super(cb);
        this.newsId = newsId;
        this.weiboToken = weiboToken;
        this.sinaUser = sinaUser;
    }

    @Override
    public final String buildUrlQuery() {
        return "/api/news/reg_weibo_info/";
    }

    @Override
    protected final String[] getPostData() {
        // The user id is prefixed with "@sina@", so a sinaUser of "123" is sent as "@sina@123".
        return new String[] {
                "news_id", "" + this.newsId,
                "sina_token", weiboToken,
                "user_id", "@sina@" + sinaUser
        };
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String response) {
        return null;
    }
}

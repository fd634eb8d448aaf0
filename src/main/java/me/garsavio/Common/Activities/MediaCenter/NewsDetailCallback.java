/*
 * Fills the news detail screen when the article request returns. A failure or a null result leaves
 * the screen unchanged.
 */
package me.garsavio.Common.Activities.MediaCenter;

import me.garsavio.Common.cache.NewsReadRecord;
import me.garsavio.Common.cache.CommentNicknameManager;
import me.garsavio.Common.model.NewsItem;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.Utility.RefreshPolicy;

final class NewsDetailCallback implements OperationCallback {

    final MediaCenterNewsDetailActivity activity;

    NewsDetailCallback(MediaCenterNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) { }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, OperationResult result) {
        NewsItem news = (NewsItem)result.getData();
        if(news != null) {
            // mNews is set first, and ShareClickListener allows sharing only once it is non-null.
            this.activity.mNews = news;
            this.activity.setupView();
            // The article is recorded as read under the activity's mNewsId, with the date the
            // server returned.
            NewsReadRecord.markNewsRead(this.activity, this.activity.mNewsId, news.getDate());
            this.activity.mFavorNumView.setText(String.valueOf(news.getFavorNum()));
            int shareNum = news.getShareNum();
            // The share count is kept as an Integer tag so ShareCountCallback can add one to it
            // later. For example, 3 shows "+3".
            this.activity.mShareNumView.setTag(Integer.valueOf(shareNum));
            this.activity.mShareNumView.setText("+" + shareNum);
            // The nickname from the article is stored in CommentNicknameManager and shown in the
            // nickname field.
            CommentNicknameManager.getInstance().setLocalData(news.getNickname());
            RefreshPolicy.isRefresh(RefreshPolicy.RefreshKey.COMMENT_NICKNAME);
            this.activity.mNickname.setText(news.getNickname());
        }
    }
}

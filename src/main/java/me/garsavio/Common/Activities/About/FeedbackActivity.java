/*
 * Reuses the problem-detail chat screen as a feedback thread. It loads the past feedback for this
 * device and sends pending posts as a feedback request. When the request ends, it moves each post
 * from the pending list mLocalPosts into the shown list mSyncedPosts. The activity is its own
 * HttpOperation callback, so both result methods below answer the request sent in commitProblems.
 * onContinueCreate trims the inherited layout by removing the profile area, hiding the record area
 * and changing the input hint, and needLogin returns false.
 */
package me.garsavio.Common.Activities.About;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import me.garsavio.Common.Activities.AskDoctor.MineProblemDetailActivity;
import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.model.LocalPost;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.FeedbackDetailRequest;
import me.garsavio.Common.request.FeedbackRequest;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.GarsavioApp.AppVersion;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.router.Route;

/**
 * 意见反馈
 */
@Route(url = "garsavio://problem/feedback/")
public class FeedbackActivity extends MineProblemDetailActivity implements HttpOperation.OperationCallback {

    @Override
    protected void commitProblems() {
        // Nothing is sent when no post is pending. The "-1" in the score position is the same
        // value SuggestionActivity sends when no score is chosen.
        if (!this.mLocalPosts.isEmpty()) {
            getScheduler().sendOperation(new FeedbackRequest(this.mLocalPosts, AppVersion.getShortAppVersion(), "-1", this));
        }
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int offset, int limit) {
        // History is fetched by device id, not by account. Offset and limit are not passed on, so
        // the whole thread comes back in one request.
        return new FeedbackDetailRequest(DeviceInfo.getInstance(this).getDeviceId(), getWebOperationCallback());
    }

    @Override
    protected boolean isNewProblem() {
        return false;
    }

    protected boolean needLogin() {
        return false;
    }

    @Override
    public void onContinueCreate(Bundle bundle) {
        super.onContinueCreate(bundle);
        ((ViewGroup) this.mProfileLayout.getParent()).removeView(this.mProfileLayout);
        setTitle(AppResources.StringRes.feedback_title);
        findViewById(AppResources.IdRes.myproblem_layout_recordarea).setVisibility(View.GONE);
        ((TextView)findViewById(AppResources.IdRes.myproblem_edittext_content)).setHint(AppResources.StringRes.suggestion_input_hint);
    }

    @Override
    public void operationExecutedFailed(HttpOperation operation, Exception exception) {
        // On failure, each pending post is marked unsynchronized, given status 119 and added to
        // the shown list at most once, so a failed post stays on screen.
        for (ChatMessage post : this.mLocalPosts) {
            ((LocalPost) post).setSynchronized(false);
            post.setStatus(119);
            if (!this.mSyncedPosts.contains(post)) {
                this.mSyncedPosts.add(post);
            }
        }
        this.mLocalPosts.clear();
        updateContentList();
    }

    @Override
    public void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {

        // Removing the pending posts first and then adding them back keeps each post in
        // mSyncedPosts once, even when an earlier failure had already added it.
        this.mSyncedPosts.removeAll(this.mLocalPosts);
        for (ChatMessage post : this.mLocalPosts) {
            ((LocalPost) post).setSynchronized(true);
            post.setStatus(65);
        }
        this.mSyncedPosts.addAll(this.mLocalPosts);
        this.mLocalPosts.clear();
        updateContentList();

    }

    /**
     * The body is empty, so alert calls from the base screen show nothing here.
     */
    @Override
    protected void setAlertText(String text, Drawable drawable, View.OnClickListener onClickListener) {
    }

    @Override
    protected void setBottomPanel() {
        // The fade-in runs only when the frame was hidden.
        if (this.mBottomFrame.getVisibility() != View.VISIBLE) {
            this.mBottomFrame.setVisibility(View.VISIBLE);
            this.mBottomFrame.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
        this.mPostBar.setVisibility(View.VISIBLE);
        // The frame is cleared and refilled with only the post bar, so repeated calls do not stack
        // views.
        this.mBottomFrame.removeAllViews();
        this.mBottomFrame.addView(this.mPostBar);
        this.mBottomFrame.invalidate();
    }

    @Override
    protected void updateContentList() {
        super.updateContentList();
        // This runs after every base refresh, so both navigation buttons stay hidden whatever the
        // refresh set.
        getCYSupportActionBar().showNaviBtn(false);
        getCYSupportActionBar().showNaviImgBtn(false);
    }

}

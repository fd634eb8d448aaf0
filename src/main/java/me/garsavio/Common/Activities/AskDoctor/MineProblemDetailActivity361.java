package me.garsavio.Common.Activities.AskDoctor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.UserCenter.ProblemAssessActivity;
import me.garsavio.Common.View.ListStatusHelper;
import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.model.LocalPost;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.MediaUploadService;
import me.garsavio.Common.net.MediaUploadService.MediaItem;
import me.garsavio.Common.request2.CreateFreeProblemRequest;
import me.garsavio.Common.request2.CreateProblemContentRequest;
import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.ActivityNavigator;

/**
 * The user's own problem: the chat with the doctor plus a bar to post follow-ups (text or photo).
 * Posts wait in mLocalPosts until the server takes them; a post that fails is kept with status 119
 * and saved, so it can be resent or deleted later.
 */
@LoginRoute(url = "garsavio://register/select/")
public abstract class MineProblemDetailActivity361 extends ProblemDetailActivity361 implements
        HttpOperation.OperationCallback {

    /**
     * SharedPreferences file: each key is a problem id, each value a JSON array of that problem's
     * failed posts ({type, content, media}).
     */
    private static final String UNPOST_PREF = "unpost_problem";

    /**
     * Problem status at opening (1 new, 2 answered, 5 closed...), as the history list knows it.
     */
    @PrefKey(key = "h0")
    protected int mProblemStatus = -1;

    /**
     * Doctor type sent when a new problem is created here.
     */
    protected String mDoctorType = "n";

    /**
     * Posts not yet taken by the server. Every entry must be a LocalPost, because commitProblems
     * casts them.
     */
    protected ArrayList<ChatMessage> mLocalPosts = new ArrayList<ChatMessage>();

    protected View mProfileLayout;
    protected ViewGroup mBottomFrame;
    protected View mPostBar;
    protected TextView mAlertTextView;
    protected EditText mContentEdit;

    /**
     * Local id counter, pre-incremented, so the first post gets 1. Failed posts loaded from
     * storage take ids from it too.
     */
    private int mNextPostId = 0;

    /**
     * Non-null while a send request is in flight. It holds exactly the posts in that request, so
     * posts added meanwhile stay waiting.
     */
    private ArrayList<ChatMessage> mCommitting = null;
    /**
     * Posts whose media upload has started, so commitProblems never starts a second upload of the
     * same media.
     */
    private final List<ChatMessage> mUploadingPosts = new ArrayList<ChatMessage>();

    @Override
    protected int getLayoutResource() {
        return LayoutRes.activity_mine_problem_detail;
    }

    @Override
    protected boolean isProblemMine() {
        return true;
    }

    /**
     * A problem has no id until the server creates it, in operationExecutedSuccess.
     */
    protected boolean isNewProblem() {
        return TextUtils.isEmpty(getProblemId());
    }

    @Override
    protected AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
        return new MineProblemItemLongClickListener(this);
    }

    @Override
    protected void initListView() {
        super.initListView();
        mProfileLayout = findViewById(IdRes.myproblem_layout_profile);
        mBottomFrame = (ViewGroup) findViewById(IdRes.myproblem_layout_bottom);
        mPostBar = findViewById(IdRes.myproblem_layout_postbar);
        mAlertTextView = (TextView) findViewById(IdRes.myproblem_textview_alert);
        mContentEdit = (EditText) findViewById(IdRes.myproblem_edittext_content);
        findViewById(IdRes.myproblem_button_send).setOnClickListener(new PostTextClickListener(this));
        findViewById(IdRes.myproblem_button_photo).setOnClickListener(new PostPhotoClickListener(this));
    }

    @Override
    public void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(StringRes.myproblem_title);
        getCYSupportActionBar().setNaviBtn(getString(StringRes.myproblem_assess), new AssessClickListener(this));
        getCYSupportActionBar().showNaviBtn(false);
    }

    @Override
    protected void loadDataList(boolean isAppend, boolean isForced) {
        // A problem that does not exist yet has nothing to load.
        if (isNewProblem()) {
            // Nothing to load, so the list goes idle and the post bar is shown directly.
            mCommonListView.setStatus(ListStatusHelper.ListStatus.IDLE);
            setBottomPanel();
            return;
        }
        super.loadDataList(isAppend, isForced);
    }

    @Override
    protected void parseProblemDetail(me.garsavio.Common.model.ProblemDetail problemDetail) {
        super.parseProblemDetail(problemDetail);
        mProblemStatus = problemDetail.getProblemStatus();
        if (mProfileLayout != null) {
            ((TextView) mProfileLayout.findViewById(IdRes.myproblem_textview_title)).setText(problemDetail.getProblemTitle());
        }
        // Posts that failed before are shown again, waiting to be resent.
        mSyncedPosts.addAll(loadUnpostProblem());
    }

    @Override
    protected void setBottomPanel() {
        if (mBottomFrame.getVisibility() != View.VISIBLE) {
            mBottomFrame.setVisibility(View.VISIBLE);
        }
        // Clearing first also detaches mPostBar, so it can be added again; a view may have only
        // one parent.
        mBottomFrame.removeAllViews();
        // A closed problem (5) takes no more posts.
        if (mProblemStatus == 5) {
            TextView closed = new TextView(this);
            closed.setText(StringRes.myproblem_closed);
            mBottomFrame.addView(closed);
        } else {
            mBottomFrame.addView(mPostBar);
        }
        // The free-limit notice takes precedence over the interactive-count text. If neither
        // applies, the alert keeps what it showed before.
        if (mProblemDetail != null && mProblemDetail.isFreeLimited()) {
            setAlertText(mProblemDetail.getExceedLimitStr(), null, null);
        } else if (mProblemDetail != null && mProblemDetail.getInteractiveCount() >= 0
                && !TextUtils.isEmpty(mProblemDetail.getInteractiveString())) {
            setAlertText(mProblemDetail.getInteractiveString(), null, null);
        }
        mBottomFrame.invalidate();
    }

    protected void setAlertText(String text, Drawable drawable, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(text)) {
            mAlertTextView.setVisibility(View.GONE);
            return;
        }
        mAlertTextView.setText(text);
        mAlertTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mAlertTextView.setOnClickListener(onClickListener);
        mAlertTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateContentList() {
        super.updateContentList();
        if (!mLocalPosts.isEmpty()) {
            // Waiting posts come last, in an untitled group after the server's content.
            mAdapter.addGroup("", new ArrayList<ChatMessage>(mLocalPosts));
            mAdapter.notifyDataSetChanged();
        }
        // Status 4 is answered and 5 closed (see ProblemDetail); an answer not yet rated can be rated.
        getCYSupportActionBar().showNaviBtn((mProblemStatus == 4 || mProblemStatus == 5) && mProblemDetail != null
                && mProblemDetail.getAssessmentChoice() == 0);
        // Keeps the newest message in view.
        if (mAdapter.getCount() > 0) {
            mCommonListView.getListView().setSelection(mAdapter.getCount() - 1);
        }
    }

    final void postText() {
        String text = mContentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast(StringRes.problem_init_input_empty_msg);
            return;
        }
        mContentEdit.setText("");
        addLocalPost(LocalPost.LocaltProblemTextPost(text, ++mNextPostId));
    }

    final void postImage(String imagePath) {
        addLocalPost(LocalPost.LocalProblemImagePost("", imagePath.replace("file://", ""), ++mNextPostId));
    }

    private void addLocalPost(LocalPost post) {
        // Status 49 marks a waiting post; success sets 65 and failure 119.
        post.setStatus(49);
        mLocalPosts.add(post);
        updateContentList();
        commitProblems();
    }

    /**
     * Sends a post that failed again; it goes back to the waiting posts.
     */
    protected void Repost(ChatMessage post) {
        // Once the post leaves mSyncedPosts, saving drops it from the stored failed list; a new
        // failure stores it again.
        mSyncedPosts.remove(post);
        post.setStatus(49);
        mLocalPosts.add(post);
        saveUnpostProblem();
        updateContentList();
        commitProblems();
    }

    /**
     * Media of waiting posts is uploaded first; then all waiting posts go to the server in one
     * request, creating the problem when it is new.
     */
    protected void commitProblems() {
        // Only one request at a time. Posts added meanwhile are sent when the result handlers call
        // this again.
        if (mLocalPosts.isEmpty() || mCommitting != null) {
            return;
        }
        boolean waiting = false;
        List<MediaItem> items = new ArrayList<MediaItem>();
        Map<MediaItem, LocalPost> posts = new HashMap<MediaItem, LocalPost>();
        for (ChatMessage message : mLocalPosts) {
            LocalPost post = (LocalPost) message;
            // Posts other than type 49 carry media, and any without a remote URI still needs an
            // upload.
            if (post.getContentType() != 49 && TextUtils.isEmpty(post.getRemoteURI())) {
                // This post's upload is already running, so the batch waits instead of sending a
                // post without its URL.
                if (mUploadingPosts.contains(post)) {
                    waiting = true;
                    continue;
                }
                mUploadingPosts.add(post);
                MediaItem item = new MediaItem(post.getMediaURI(), post.getContentType());
                items.add(item);
                posts.put(item, post);
            }
        }
        if (!items.isEmpty()) {
            // Nothing is sent in this pass; the waiting posts go out in one request only on a pass
            // where none still needs an upload.
            MediaUploadService.uploadMedia(items, new PostMediaUploadListener(this, posts), this);
            return;
        }
        if (waiting) {
            return;
        }
        // A copy, so posts added while the request is in flight are not counted as sent.
        ArrayList<ChatMessage> contents = new ArrayList<ChatMessage>(mLocalPosts);
        mCommitting = contents;
        if (isNewProblem()) {
            getScheduler().sendOperation(new CreateFreeProblemRequest("", mDoctorType, contents, this));
        } else {
            getScheduler().sendOperation(new CreateProblemContentRequest(getProblemId(), contents, this));
        }
    }

    @Override
    public void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        Object data = result == null ? null : result.getData();
        if (data instanceof CreateFreeProblemRequest.FreeProblemCreateResult) {
            // From here isNewProblem() is false, so later posts go to this problem and failed
            // posts can be saved under its id.
            mProblemId = ((CreateFreeProblemRequest.FreeProblemCreateResult) data).problemId;
        }
        // If no request was marked, every waiting post is treated as sent.
        List<ChatMessage> sent = mCommitting != null ? mCommitting : new ArrayList<ChatMessage>(mLocalPosts);
        mCommitting = null;
        for (ChatMessage post : sent) {
            ((LocalPost) post).setSynchronized(true);
            post.setStatus(65);
        }
        mSyncedPosts.addAll(sent);
        mLocalPosts.removeAll(sent);
        mUploadingPosts.removeAll(sent);
        updateContentList();
        // Sends any posts that arrived while the request was in flight.
        commitProblems();
    }

    @Override
    public void operationExecutedFailed(HttpOperation operation, Exception exception) {
        // Every waiting post fails together, including those added after the request started.
        // Clearing mUploadingPosts lets a resend upload media that still has no remote URI.
        mCommitting = null;
        mUploadingPosts.clear();
        for (ChatMessage post : mLocalPosts) {
            ((LocalPost) post).setSynchronized(false);
            post.setStatus(119);
            // Avoids listing a post twice if it already sits in mSyncedPosts.
            if (!mSyncedPosts.contains(post)) {
                mSyncedPosts.add(post);
            }
        }
        mLocalPosts.clear();
        saveUnpostProblem();
        updateContentList();
        showToast(StringRes.myproblem_post_failed);
    }

    private SharedPreferences getUnpostPref() {
        return getSharedPreferences(UNPOST_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the posts that failed, per problem, so they are still there next time.
     */
    protected void saveUnpostProblem() {
        // A new problem has no id to key by, so its failed posts are not kept.
        if (isNewProblem()) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (ChatMessage message : mSyncedPosts) {
                // Only posts sent from this device that the server never took are stored; server
                // messages are skipped.
                if (message instanceof LocalPost && !((LocalPost) message).isSynchronized()) {
                    JSONObject json = new JSONObject();
                    json.put("type", message.getContentType());
                    json.put("content", message.getContent());
                    json.put("media", message.getMediaURI());
                    array.put(json);
                }
            }
        } catch (JSONException e) {
            // Posts written before a JSON error are still saved.
            e.printStackTrace();
        }
        // An empty list removes the key rather than storing "[]".
        if (array.length() == 0) {
            getUnpostPref().edit().remove(getProblemId()).commit();
        } else {
            getUnpostPref().edit().putString(getProblemId(), array.toString()).commit();
        }
    }

    private List<ChatMessage> loadUnpostProblem() {
        List<ChatMessage> posts = new ArrayList<ChatMessage>();
        try {
            // No entry for this problem reads as "[]" and yields no posts.
            JSONArray array = new JSONArray(getUnpostPref().getString(getProblemId(), "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // A missing type reads as 0 and loads as a text post.
                int type = json.optInt("type");
                LocalPost post;
                // Content type 67 loads as an image and 119 as audio; anything else loads as text.
                // This 119 is a content type, separate from the status value 119.
                if (type == 67) {
                    post = LocalPost.LocalProblemImagePost(json.optString("content"), json.optString("media"), ++mNextPostId);
                } else if (type == 119) {
                    post = LocalPost.LocalProblemAudioPost(json.optString("content"), json.optString("media"), ++mNextPostId);
                } else {
                    post = LocalPost.LocaltProblemTextPost(json.optString("content"), ++mNextPostId);
                }
                // Restored posts appear as failed, waiting for a resend or delete.
                post.setStatus(119);
                posts.add(post);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return posts;
    }

    final void gotoAssess() {
        // Without a loaded detail, title and doctor are passed as empty strings.
        ActivityNavigator.open(this, ProblemAssessActivity.class, "f1", getProblemId(),
                "hp14", mProblemDetail == null ? "" : mProblemDetail.getProblemTitle(),
                "f4", mProblemDetail == null ? "" : mProblemDetail.getDoctorId(),
                "f5", mProblemDetail == null ? "" : mProblemDetail.getDoctorName());
    }
}

package me.garsavio.Common.Activities.AskDoctor;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.View.ListStatusHelper;
import me.garsavio.Common.View.RefreshableListStatusHelper;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.Utility.UpdateUtils;
import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.model.PostBatch;
import me.garsavio.Common.model.ProblemDetail;
import me.garsavio.Common.model.RemoteMediaItem;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.problemdetail.ProblemDetailAdapter;
import me.garsavio.Common.request.ProblemDetailRequest;
import me.garsavio.Common.request2.FileDownloadRequest;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.Router;

/**
 * Chat view of one problem: loads its detail, shows the posts of patient and doctor, plays audio
 * posts and opens images.
 */
public abstract class ProblemDetailActivity361 extends CYSupportNetworkActivity {

    /**
     * Progress dialog shown while a keyword's concept loads; ConceptInfoCallback dismisses it.
     */
    protected static final int DIALOG_LOADING_CONCEPT = 71;

    /**
     * Filled from the "f1" extra, the key SubmitProblemCallback and QueueAccelerateCallback use
     * when opening a problem.
     */
    @PrefKey(key = "f1")
    protected String mProblemId;

    /**
     * Null until the first load succeeds; updateContentList checks it before offering share.
     */
    protected ProblemDetail mProblemDetail;

    /**
     * Posts shown in the list, in order: the server's posts, then the local ones that failed.
     */
    protected ArrayList<ChatMessage> mSyncedPosts = new ArrayList<ChatMessage>();

    protected String mToCopyText;

    protected RefreshableListStatusHelper mCommonListView;
    protected ProblemDetailAdapter mAdapter;

    /**
     * Both are set only once playback has started, and closeAudio clears both.
     */
    private MediaPlayer mMediaPlayer;
    private ChatMessage mCurPlayingAudioPost;

    public String getProblemId() {
        return mProblemId;
    }

    protected boolean isProblemMine() {
        return true;
    }

    protected int getLayoutResource() {
        return LayoutRes.activity_others_problem_detail;
    }

    protected ProblemDetailAdapter getListAdapter() {
        ProblemDetailAdapter adapter = new ProblemDetailAdapter(this);
        // Taps on links inside posts are handled by UrlClickListener.
        adapter.setOnLinkedTagClickListener(new UrlClickListener(this));
        return adapter;
    }

    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new ProblemItemClickListener(this);
    }

    protected AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
        return new ProblemItemLongClickListener(this);
    }

    /**
     * Sets up the list once the layout is in place; pull-down reloads, there is nothing to load
     * more.
     */
    protected void initListView() {
        mCommonListView = new RefreshableListStatusHelper(this, new ProblemRetryListener(this),
                new ProblemRefreshListener(this));
        mCommonListView.getListView().setRefreshEnabled(true);
        mCommonListView.getListView().setLoadMoreEnabled(false);
        mCommonListView.getListView().setOnItemClickListener(getOnItemClickListener());
        mCommonListView.getListView().setOnItemLongClickListener(getOnItemLongClickListener());
        mAdapter = getListAdapter();
        mCommonListView.getListView().setAdapter(mAdapter);
    }

    /**
     * The whole problem loads in one request: indexes are 0 and isAppend plays no part. isForced
     * only picks the pull-down status over the full loading status.
     */
    protected void loadDataList(boolean isAppend, boolean isForced) {
        if (isForced) {
            mCommonListView.setStatus(ListStatusHelper.ListStatus.REFRESH, StringRes.pull_to_refresh_refreshing_label);
        } else {
            mCommonListView.setStatus(ListStatusHelper.ListStatus.LOADING);
        }
        getScheduler().sendOperation(getLoadDataWebOperation(0, 0));
    }

    protected HttpOperation getLoadDataWebOperation(int startIndex, int length) {
        return new ProblemDetailRequest(getProblemId(), getWebOperationCallback());
    }

    protected HttpOperation.OperationCallback getWebOperationCallback() {
        return new ProblemDetailLoadListener(this);
    }

    @Override
    public void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // A subclass without a page layout gets the one it names.
        if (findViewById(IdRes.list_view) == null) {
            setContentView(getLayoutResource());
        }
        initListView();
        loadDataList(false, false);
        // Share starts hidden; updateContentList shows it once a doctor name is known.
        getCYSupportActionBar().setNaviImgBtn(me.garsavio.GarsavioDoctor.AppResources.DrawableRes.knowledge_pedia_wap_share,
                new ShareClickListener(this));
        getCYSupportActionBar().showNaviImgBtn(false);
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down, so no audio keeps playing after
        // the page is gone.
        closeAudio();
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DIALOG_LOADING_CONCEPT is built here; other ids go to the base class.
        if (id == DIALOG_LOADING_CONCEPT) {
            return UpdateUtils.createProgressDialog(this, getString(StringRes.loading), null);
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes the loaded detail: doctor info and summary go to the adapter, the posts of every batch
     * to mSyncedPosts. Audio posts are marked loading (49) until their file is downloaded.
     */
    protected void parseProblemDetail(ProblemDetail problemDetail) {
        mProblemDetail = problemDetail;
        ProblemDetailAdapter adapter = mAdapter;
        adapter.setProblemId(getProblemId());
        adapter.setDoctorId(problemDetail.getDoctorId());
        adapter.setDoctorName(problemDetail.getDoctorName());
        adapter.setDoctorTitle(problemDetail.getDoctorTitle());
        adapter.setPortraitImageUrl(problemDetail.getDoctorImageUrl());
        adapter.setIsGood(problemDetail.isGood());
        adapter.setIsQuick(problemDetail.isQuick());
        adapter.setSummary(problemDetail.getSummary());
        adapter.setIsFolded(true);

        // Cleared first so that a reload replaces the list instead of appending to it.
        mSyncedPosts.clear();
        List<RemoteMediaItem> audioPosts = new ArrayList<RemoteMediaItem>();
        for (PostBatch batch : problemDetail.getPostList()) {
            for (RemoteMediaItem post : batch.getPostList()) {
                if (post.getContentType() == 119) {
                    // Marked before batchDownloadAudioFile runs, because that method picks posts
                    // by this status.
                    post.setStatus(49);
                    audioPosts.add(post);
                }
                mSyncedPosts.add(post);
            }
        }
        // With no audio posts this only refreshes the adapter.
        batchDownloadAudioFile(audioPosts);
    }

    protected void setBottomPanel() {
    }

    protected void updateContentList() {
        mAdapter.clear();
        // The adapter gets a copy, so later changes to mSyncedPosts show only after the next call.
        mAdapter.addGroup("", new ArrayList<ChatMessage>(mSyncedPosts));
        mAdapter.notifyDataSetChanged();
        // Share is offered only when the detail is loaded and names a doctor.
        getCYSupportActionBar().showNaviImgBtn(mProblemDetail != null && !TextUtils.isEmpty(mProblemDetail.getDoctorName()));
    }

    static String getLocalAudioPath(ChatMessage post) {
        // The path depends only on the media URI's local file name, so a post always maps to the
        // same cached file. ProblemDetailFragment uses this path too.
        return AppStorage.getAudioFile(HostConfig.getLocalMediaFileName(post.getMediaURI())).getAbsolutePath();
    }

    /**
     * Downloads the next audio post still loading (49); the callback records its length and calls
     * this again, until none is left.
     */
    protected void batchDownloadAudioFile(List postList) {
        RemoteMediaItem next = null;
        for (Object item : postList) {
            RemoteMediaItem post = (RemoteMediaItem) item;
            // The first post still at 49 is taken, so the callback must change its status before
            // calling again, or the same post is fetched repeatedly.
            if (post.getStatus() == 49) {
                next = post;
                break;
            }
        }
        // An empty list, or one with every post done, just refreshes the adapter once.
        if (next == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        String path = getLocalAudioPath(next);
        getScheduler().sendOperation(new FileDownloadRequest(HostConfig.getMediaImageUrl(next.getMediaURI()), path, 0,
                new AudioSecondsCallback(this, path, next, postList)));
    }

    /**
     * Rounds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2. Any failure gives 0, and
     * the player is released either way.
     */
    protected static int getAudioSeconds(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return (player.getDuration() + 500) / 1000;
        } catch (Exception e) {
            return 0;
        } finally {
            player.release();
        }
    }

    protected void playAudio(String path, ChatMessage post) {
        // Stops any earlier post and its animation, so only one plays at a time.
        closeAudio();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
            mMediaPlayer.setOnErrorListener(new AudioErrorListener(this));
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // Recorded only after start succeeds, so a failed prepare leaves no post marked as
            // playing.
            mCurPlayingAudioPost = post;
            mAdapter.playingAudioAnim(post);
        } catch (Exception e) {
            closeAudio();
            showToast(StringRes.play_audio_fail);
        }
    }

    protected void closeAudio() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mCurPlayingAudioPost != null) {
            mAdapter.stopAudioAnim(mCurPlayingAudioPost);
            mCurPlayingAudioPost = null;
        }
    }

    /**
     * A tap on an image opens it full screen; a tap on an audio post plays it, or stops it when it
     * is the one playing.
     */
    protected void viewProblemPost(ChatMessage post, View view) {
        // A remote image opens by its full URL on the online host; a local one opens by its own
        // URI.
        if (post.getContentType() == 67) {
            if (post.isMediaRemote()) {
                Router.open(this, "garsavio://utility/view_image/", "j5",
                        HostConfig.getInstance(this).onlineHost() + HostConfig.getMediaImageUrl(post.getMediaURI()));
            } else {
                Router.open(this, "garsavio://utility/view_image/", "j4", post.getMediaURI());
            }
        } else if (post.getContentType() == 119) {
            // A second tap on the post that is playing stops it.
            if (post == mCurPlayingAudioPost) {
                closeAudio();
                return;
            }
            // A local post plays straight from its own URI, with no download.
            if (!post.isMediaRemote()) {
                playAudio(post.getMediaURI(), post);
                return;
            }
            String path = getLocalAudioPath(post);
            File file = new File(path);
            // A cached file of zero length counts as missing and is downloaded again.
            if (file.exists() && file.length() > 0) {
                playAudio(path, post);
            } else {
                getScheduler().sendOperation(new FileDownloadRequest(HostConfig.getMediaImageUrl(post.getMediaURI()), path, 0,
                        new AudioDownloadListener(this, path, post)));
            }
        }
    }

    protected String getPlainContent(ChatMessage post) {
        // Only content type 49 with content has text; every other post gives an empty string,
        // never null.
        if (post.getContentType() != 49 || post.getContent() == null) {
            return "";
        }
        return Html.fromHtml(post.getContent()).toString();
    }

    protected String getShareTextPrefix() {
        return getString(StringRes.problem_share_prefix);
    }

    /**
     * Shows what a keyword in the answer means; a drug also gets its picture.
     */
    protected void showResultDialog(String keyword, String value, String imageUrl, String alias, String detail,
                                    String desc, Object data) {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(LayoutRes.dialog_concept_info, null);
        ((TextView) view.findViewById(IdRes.title)).setText(TextUtils.isEmpty(value) ? keyword : value);
        ((TextView) view.findViewById(IdRes.content)).setText(alias + "\n" + detail + desc);
        view.findViewById(IdRes.close).setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.setContentView(view);
        dialog.show();
    }
}

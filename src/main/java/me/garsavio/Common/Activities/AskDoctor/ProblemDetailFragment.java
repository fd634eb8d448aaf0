package me.garsavio.Common.Activities.AskDoctor;

import android.media.MediaPlayer;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Fragment.Base.RemoteDataListFragment;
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
import me.garsavio.G7Annotation.adapter.SectionAdapter;
import me.garsavio.G7Annotation.router.Router;

/**
 * Fragment version of the problem chat: loads the detail and shows the posts, plays audio posts
 * and opens images.
 */
public class ProblemDetailFragment extends RemoteDataListFragment<ChatMessage> {

    /**
     * Filled from the "f1" extra, as in ProblemDetailActivity361.
     */
    @PrefKey(key = "f1")
    protected String mProblemId;

    protected ProblemDetail mProblemDetail;

    protected ArrayList<ChatMessage> mSyncedPosts = new ArrayList<ChatMessage>();

    /**
     * Set only when playback starts; it is cleared by the stop tap in viewProblemPost, not by
     * closeAudio.
     */
    ChatMessage mCurPlayingAudioPost;

    private MediaPlayer mMediaPlayer;

    public String getProblemId() {
        return mProblemId;
    }

    @Override
    protected SectionAdapter getListAdapter() {
        ProblemDetailAdapter adapter = new ProblemDetailAdapter(getActivity());
        adapter.setOnLinkedTagClickListener(new FragmentUrlClickListener(this));
        return adapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new ProblemItemClickListener2(this);
    }

    @Override
    protected AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
        return new ProblemItemLongClickListener2(this);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int start, int batchSize) {
        // start and batchSize play no part.
        return new ProblemDetailRequest(getProblemId(), new FragmentProblemDetailLoadListener(this));
    }

    @Override
    public void onDestroy() {
        // The player is released before the base class tears down.
        closeAudio();
        super.onDestroy();
    }

    protected void parseProblemDetail(ProblemDetail problemDetail) {
        mProblemDetail = problemDetail;
        ProblemDetailAdapter adapter = (ProblemDetailAdapter) mAdapter;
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
        batchDownloadAudioFile(audioPosts);
    }

    protected void setBottomPanel() {
    }

    protected void updateContentList() {
        mAdapter.clear();
        mAdapter.addGroup("", new ArrayList<ChatMessage>(mSyncedPosts));
        // Unlike the activity, this does not update any share button.
        mAdapter.notifyDataSetChanged();
    }

    protected void batchDownloadAudioFile(List postList) {
        RemoteMediaItem next = null;
        for (Object item : postList) {
            RemoteMediaItem post = (RemoteMediaItem) item;
            // The first post still at 49 is taken; its callback has to change that status before
            // calling again.
            if (post.getStatus() == 49) {
                next = post;
                break;
            }
        }
        if (next == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        // The activity's path is used, so both screens share the same cached audio files.
        String path = ProblemDetailActivity361.getLocalAudioPath(next);
        getScheduler().sendOperation(new FileDownloadRequest(HostConfig.getMediaImageUrl(next.getMediaURI()), path, 0,
                new FragmentAudioSecondsCallback(this, path, next, postList)));
    }

    protected int getAudioSeconds(String path) {
        return ProblemDetailActivity361.getAudioSeconds(path);
    }

    protected void playAudio(String path, ChatMessage post) {
        closeAudio();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(new AudioCompletionListener2(this));
            mMediaPlayer.setOnErrorListener(new AudioErrorListener2(this));
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // Recorded only once playback has started.
            mCurPlayingAudioPost = post;
            ((ProblemDetailAdapter) mAdapter).playingAudioAnim(post);
        } catch (Exception e) {
            closeAudio();
            showToast(StringRes.play_audio_fail);
        }
    }

    /**
     * Releases the player; the completion listener stops the playing post's animation.
     */
    protected void closeAudio() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    protected void viewProblemPost(ChatMessage post, View view) {
        if (post.getContentType() == 67) {
            if (post.isMediaRemote()) {
                Router.open(getActivity(), "garsavio://utility/view_image/", "j5",
                        HostConfig.getInstance(getActivity()).onlineHost() + HostConfig.getMediaImageUrl(post.getMediaURI()));
            } else {
                Router.open(getActivity(), "garsavio://utility/view_image/", "j4", post.getMediaURI());
            }
        } else if (post.getContentType() == 119) {
            if (post == mCurPlayingAudioPost) {
                closeAudio();
                ((ProblemDetailAdapter) mAdapter).stopAudioAnim(post);
                mCurPlayingAudioPost = null;
                return;
            }
            if (!post.isMediaRemote()) {
                playAudio(post.getMediaURI(), post);
                return;
            }
            String path = ProblemDetailActivity361.getLocalAudioPath(post);
            File file = new File(path);
            // A cached file of zero length counts as missing and is downloaded again.
            if (file.exists() && file.length() > 0) {
                playAudio(path, post);
            } else {
                getScheduler().sendOperation(new FileDownloadRequest(HostConfig.getMediaImageUrl(post.getMediaURI()), path, 0,
                        new FragmentAudioDownloadListener(this, path)));
            }
        }
    }

    protected String getPlainContent(ChatMessage post) {
        // Only content type 49 with content yields text; every other post gives an empty string.
        if (post.getContentType() != 49 || post.getContent() == null) {
            return "";
        }
        return Html.fromHtml(post.getContent()).toString();
    }
}

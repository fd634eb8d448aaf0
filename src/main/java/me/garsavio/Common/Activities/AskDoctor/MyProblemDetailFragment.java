package me.garsavio.Common.Activities.AskDoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.UserCenter.ProblemAssessActivity;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Dialog.ChoiceDialogFragment;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.Utility.BitmapUtil;
import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.model.LocalPost;
import me.garsavio.Common.model.ProblemDetail;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.MediaUploadService;
import me.garsavio.Common.problemdetail.ProblemDetailAdapter;
import me.garsavio.Common.request2.CreateProblemContentRequest;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.adapter.SectionAdapter;
import me.garsavio.G7Annotation.router.ActivityNavigator;

/**
 * Fragment version of the user's own problem: the chat plus a post bar for text and photos. A post
 * that fails keeps a warning icon; tapping it offers a resend.
 */
@PageId(idStr = "fragment_my_problem_detail")
public class MyProblemDetailFragment extends ProblemDetailFragment implements HttpOperation.OperationCallback,
        MediaUploadService.MediaUploadListener {

    /**
     * Request codes that tell camera and album results apart in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 80;
    private static final int REQUEST_SELECT_PHOTO = 85;

    TextView mAlertTextView;
    EditText mContentEdit;
    int mInteractiveCount = -1;
    String mInteractiveString = "";
    Drawable mDrawableMark;

    private ArrayList<ChatMessage> mLocalPosts = new ArrayList<ChatMessage>();
    /**
     * The batch being uploaded or sent. While it is non-empty, commitProblems starts nothing new.
     */
    private ArrayList<ChatMessage> mCommittingPosts = new ArrayList<ChatMessage>();
    /**
     * The file the camera writes to. It is used when the camera result carries no data URI.
     */
    private File mCameraTempFile;
    private int mNextPostId = 0;

    @Override
    protected SectionAdapter getListAdapter() {
        ProblemDetailAdapter adapter = (ProblemDetailAdapter) super.getListAdapter();
        // The warning button on a failed post offers the resend.
        adapter.setOnWariningButtonClickListener(new RepostClickListener(this));
        return adapter;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mAlertTextView = (TextView) view.findViewById(IdRes.myproblem_textview_alert);
        mContentEdit = (EditText) view.findViewById(IdRes.myproblem_edittext_content);
        mContentEdit.addTextChangedListener(new ContentTextWatcher(this));
        mContentEdit.setOnFocusChangeListener(new ProblemFocusChangeListener(this));
        mDrawableMark = getResources().getDrawable(DrawableRes.myproblem_icon_safe);
        view.findViewById(IdRes.myproblem_button_send).setOnClickListener(new FragmentPostClickListener(this));
        view.findViewById(IdRes.myproblem_button_photo).setOnClickListener(new FragmentPhotoClickListener(this));
        view.findViewById(IdRes.myproblem_button_similar).setOnClickListener(new SimilarProblemClickListener(this));
        view.findViewById(IdRes.myproblem_button_comment).setOnClickListener(new CommentClickListener(this));
        view.findViewById(IdRes.myproblem_button_share).setOnClickListener(new ProblemShareClickListener(this));
    }

    @Override
    protected void parseProblemDetail(ProblemDetail problemDetail) {
        super.parseProblemDetail(problemDetail);
        mInteractiveCount = problemDetail.getInteractiveCount();
        mInteractiveString = problemDetail.getInteractiveString();
    }

    @Override
    protected void updateContentList() {
        super.updateContentList();
        if (!mLocalPosts.isEmpty()) {
            mAdapter.addGroup("", new ArrayList<ChatMessage>(mLocalPosts));
            mAdapter.notifyDataSetChanged();
        }
    }

    final void showInteractiveAlert(String text, Drawable mark) {
        mAlertTextView.setText(text);
        mAlertTextView.setCompoundDrawablesWithIntrinsicBounds(mark, null, null, null);
    }

    /**
     * Back is held while posts failed to send; the dialog lets the user leave anyway.
     */
    final boolean alertUnpostProblem() {
        // The first unsent LocalPost found shows the dialog; server messages never count.
        for (ChatMessage post : mSyncedPosts) {
            if (post instanceof LocalPost && !((LocalPost) post).isSynchronized()) {
                AlertDialogFragment dialog = new AlertDialogFragment();
                dialog.setTitle(getString(StringRes.myproblem_unpost_title));
                dialog.setMessage(getString(StringRes.myproblem_unpost_msg));
                dialog.setButtons(getString(StringRes.cancel), getString(StringRes.ok));
                dialog.setOnButtonClickListener(new ExitDialogClickListener(this, dialog));
                showDialog(dialog, "");
                return true;
            }
        }
        return false;
    }

    final void gotoComment(View view) {
        ActivityNavigator.open(getActivity(), ProblemAssessActivity.class, "f1", getProblemId(),
                "hp14", mProblemDetail == null ? "" : mProblemDetail.getProblemTitle(),
                "f4", mProblemDetail == null ? "" : mProblemDetail.getDoctorId(),
                "f5", mProblemDetail == null ? "" : mProblemDetail.getDoctorName());
    }

    final void showPhotoChoice() {
        ChoiceDialogFragment dialog = new ChoiceDialogFragment();
        dialog.setTitle(getString(StringRes.myproblem_upload_photo));
        dialog.addButton(DrawableRes.myproblem_dialog_icon_camera, getString(StringRes.myproblem_take_photo));
        dialog.addButton(DrawableRes.myproblem_dialog_icon_album, getString(StringRes.myproblem_select_photo));
        dialog.setOnButtonClickListener(new PhotoChoiceClickListener(this));
        showDialog(dialog, "");
    }

    final void takePhoto() {
        try {
            mCameraTempFile = AppStorage.getTempImageFile();
            PhoneUtils.takePhoto(this, REQUEST_TAKE_PHOTO, Uri.fromFile(mCameraTempFile));
        } catch (Exception e) {
            Toast.makeText(getActivity(), StringRes.take_photo_errer, Toast.LENGTH_LONG).show();
        }
    }

    final void selectPhoto() {
        PhoneUtils.choosePhoto(this, REQUEST_SELECT_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture posts nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_SELECT_PHOTO && data != null) {
            path = BitmapUtil.imageUri2Path(getActivity(), data.getData());
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // The camera result may carry a data URI; otherwise the photo is in the file passed in
            // takePhoto.
            path = (data != null && data.getData() != null) ? BitmapUtil.imageUri2Path(getActivity(), data.getData())
                    : mCameraTempFile.getPath();
        }
        // No path, either from an unknown request code or an unresolved URI, means nothing is
        // posted.
        if (!TextUtils.isEmpty(path)) {
            addLocalPost(LocalPost.LocalProblemImagePost("", path, ++mNextPostId));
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

    private void addLocalPost(LocalPost post) {
        post.setStatus(49);
        mLocalPosts.add(post);
        updateContentList();
        commitProblems();
    }

    final void showRepostDialog(ChatMessage post) {
        ChoiceDialogFragment dialog = new ChoiceDialogFragment();
        dialog.setTitle(getString(StringRes.myproblem_msg_operation));
        dialog.addButton(DrawableRes.myproblem_dialog_icon_resend, getString(StringRes.myproblem_resend));
        dialog.setOnButtonClickListener(new FragmentRepostClickListener(this, post));
        showDialog(dialog, "");
    }

    final void repost(ChatMessage post) {
        mSyncedPosts.remove(post);
        post.setStatus(49);
        mLocalPosts.add(post);
        updateContentList();
        commitProblems();
    }

    private void commitProblems() {
        // One batch at a time; posts added meanwhile wait for the next call.
        if (mLocalPosts.isEmpty() || !mCommittingPosts.isEmpty()) {
            return;
        }
        // The batch is fixed here; later posts join the next one.
        mCommittingPosts.addAll(mLocalPosts);
        sendCommittingPosts();
    }

    private void sendCommittingPosts() {
        List<MediaUploadService.MediaItem> items = new ArrayList<MediaUploadService.MediaItem>();
        for (ChatMessage message : mCommittingPosts) {
            LocalPost post = (LocalPost) message;
            // Media that already has a remote URI is skipped, so the pass after a successful
            // upload finds no items and sends the request.
            if (post.getContentType() != 49 && TextUtils.isEmpty(post.getRemoteURI())) {
                items.add(new MediaUploadService.MediaItem(post.getMediaURI(), post.getContentType()));
            }
        }
        if (!items.isEmpty()) {
            // onUploadReturn fills in the URLs and comes back here.
            MediaUploadService.uploadMedia(items, this, getActivity());
            return;
        }
        getScheduler().sendOperation(new CreateProblemContentRequest(getProblemId(),
                new ArrayList<ChatMessage>(mCommittingPosts), this));
    }

    /**
     * Media is uploaded in the order of the waiting posts, so the URLs are handed out in that
     * order.
     */
    @Override
    public void onUploadReturn(Collection<MediaUploadService.MediaItem> items, Exception exception) {
        // A failed upload fails the whole batch, as a failed request would.
        if (exception != null) {
            operationExecutedFailed(null, exception);
            return;
        }
        java.util.Iterator<MediaUploadService.MediaItem> it = items.iterator();
        for (ChatMessage message : mCommittingPosts) {
            LocalPost post = (LocalPost) message;
            // URLs are matched to posts by order. For a batch [text, photoA, photoB] the items are
            // [A, B], so A's URL goes to photoA and B's to photoB. A post left without a URL is
            // uploaded again on the next pass.
            if (post.getContentType() != 49 && TextUtils.isEmpty(post.getRemoteURI()) && it.hasNext()) {
                post.setRemoteURI(it.next().uploadedUrl);
            }
        }
        sendCommittingPosts();
    }

    @Override
    public void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        for (ChatMessage post : mCommittingPosts) {
            ((LocalPost) post).setSynchronized(true);
            post.setStatus(65);
        }
        // Sent posts move from the waiting list to the synced list.
        mSyncedPosts.addAll(mCommittingPosts);
        mLocalPosts.removeAll(mCommittingPosts);
        mCommittingPosts.clear();
        updateContentList();
        // Starts the next batch with posts that arrived meanwhile.
        commitProblems();
    }

    @Override
    public void operationExecutedFailed(HttpOperation operation, Exception exception) {
        for (ChatMessage post : mCommittingPosts) {
            ((LocalPost) post).setSynchronized(false);
            // Status 119 shows the warning icon; the post leaves the waiting list, and a resend
            // through repost brings it back.
            post.setStatus(119);
            mSyncedPosts.add(post);
        }
        mLocalPosts.removeAll(mCommittingPosts);
        mCommittingPosts.clear();
        updateContentList();
        // Posts that arrived during the failed batch are still sent as a new batch.
        commitProblems();
    }
}

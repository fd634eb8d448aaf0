/*
 * Shows a weight-loss program's ranking list for one tip and lets the user set a profile icon,
 * change a post photo and share the ranking. The list comes from a HealthProgramRankRequest whose
 * callback is wrapped in a RankingResultCallback. share() reads mRankingResult and
 * mRaningShareResult, so both must be set before it runs. Photo and icon changes take two steps:
 * MediaUploader uploads the file, then ProgramPersonalInfoRequest saves the resulting URL against
 * the program. Requests go through the fragment's scheduler, and the blocking ones show a progress
 * hint.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;
import me.garsavio.Common.Fragment.Base.RemoteDataListFragment;
import me.garsavio.Common.Modules.Share.SnsShareRequest;
import me.garsavio.Common.Utility.BitmapUtil;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.SNSUtils.SNSDialogFragment;
import me.garsavio.Common.Utility.ShareHelper;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.CellView.ranking.WeightRankingCell;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.MediaUploader;
import me.garsavio.Common.request2.HealthProgramSubscribeRequest;
import me.garsavio.Common.request2.HealthProgramSubscribeRequest.SubscribeParams;
import me.garsavio.Common.request.ProgramPersonalInfoRequest;
import me.garsavio.Common.request.HealthProgramRankRequest;
import me.garsavio.Common.request.HealthProgramRankRequest.RankItem;
import me.garsavio.Common.request.HealthProgramRankRequest.HealthProgramRankResult;
import me.garsavio.Common.request.ShareRankRequest;
import me.garsavio.Common.request.ShareRankRequest.ShareRankResult;
import me.garsavio.Common.favor.UserProfileStore;
import me.garsavio.G7Annotation.adapter.SectionAdapter;
import me.garsavio.G7Annotation.adapter.ViewSetAdapter;
import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;

@PageId(idStr = "fragment_lose_weight_ranking")
public class LoseWeightRankingFragment extends RemoteDataListFragment<RankItem> {
    private static final String SHARE_IMAGE_HOST_PATH = "http://media.example/static/";
    private static final String SHARE_IMAGE_ICON_RANKING_FAIL = "lose_weight_share_icon_ranking_fail.jpg";
    private static final String SHARE_IMAGE_ICON_RANKING_SUCC = "lose_weight_share_icon_ranking_success.jpg";
    private static final String SHARE_IMAGE_RANKING_FAIL = "lose_weight_share_ranking_fail.jpg";
    private static final String SHARE_IMAGE_RANKING_SUCC = "lose_weight_share_ranking_success.jpg";
    @ViewBinding(idStr = "loseweightranking_layout_final")
    View mFinalView;
    @ViewBinding(idStr = "loseweightranking_textview_title")
    TextView mHeadView;
    @ViewBinding(idStr = "loseweightranking_layout_icon")
    View mIconLayout;
    /**
     * Icon URL sent unchanged alongside a new post photo in modPostPhoto.
     */
    String mIconUrl;
    @ViewBinding(idStr = "loseweightranking_iv_icon")
    ImageView mIconView;
    @ViewBinding(idStr = "loseweightranking_layout_list")
    private View mListLayout;
    @ViewBinding(idStr = "loseweightranking_iv_photo_post")
    WebImageView mPostPhotoView;
    @ViewBinding(idStr = "loseweightranking_iv_photo_pre")
    WebImageView mPrePhotoView;
    @PrefKey(key = "hp7")
    protected HealthProgram mProgram;
    @PrefKey(key = "hp5")
    protected Integer mProgramId;
    /**
     * Ranking loaded for this tip. share() reads its rank, rank list and message, and
     * sendShareOperation reads its type, so it must be present before sharing.
     */
    HealthProgramRankResult mRankingResult;
    /**
     * Result of the share request; share() takes the share link from it.
     */
    ShareRankResult mRaningShareResult;
    @ViewBinding(idStr = "loseweightranking_layout_ranking")
    private View mRankingLayout;
    @ViewBinding(idStr = "loseweightranking_layout_share_compare")
    View mShareCompareLayout;
    @ViewBinding(idStr = "loseweightranking_rb_compare_rb")
    private CheckBox mShareCompareRadion;
    private ShareHelper mSocialShareUtils;
    @PrefKey(key = "hp6")
    protected int mTipId;
    boolean mSplashShowed = false;

    @Override
    protected SectionAdapter getListAdapter() {
        // Each row uses a WeightRankingCell, and a tap on the user's own icon is handed to
        // MyIconClickListener.
        WeightRankingCell cell = new WeightRankingCell();
        cell.setOnClickMyIconListener(new MyIconClickListener(this));
        return new ViewSetAdapter<>(getActivity(), cell);
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return false;
    }

    protected boolean shouldShowSplash() {
        return true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        getListView().setDivider(getResources().getDrawable(R.drawable.list_divider));
        // This is a 0.5dp divider. On a density-2 screen that is 1px after truncation.
        getListView().setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()));
        // A locally saved profile photo, if any, is shown as an 80dp square thumbnail. On a
        // density-3 screen that is 240px a side.
        String path = UserProfileStore.getPhotoPath(getActivity());
        if (path != null) {
            int iconSide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0f, getResources().getDisplayMetrics());
            Bitmap thumb = BitmapUtil.getThumb(path, iconSide, iconSide);
            // A failed decode or a missing icon view leaves the default image and no tag.
            // Otherwise the path is kept as the tag, which onUploadIconClicked reads back.
            if (!(thumb == null || this.mIconView == null)) {
                this.mIconView.setImageBitmap(thumb);
                this.mIconView.setTag(path);
            }
        }
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int start, int count) {
        // The whole ranking comes from one request. start only keys the callback, and count is not
        // used.
        return new HealthProgramRankRequest(this.mProgramId, this.mTipId, DeviceInfo.getInstance(getActivity()).getDeviceId(), getWebOperationCallback(start));
    }

    @Override
    protected OperationCallback getWebOperationCallback(int key) {
        return new RankingResultCallback(this, super.getWebOperationCallback(key));
    }

    final void onceMore() {
        // Subscribes again to the same program. The callback is given the application rather than
        // the activity.
        getScheduler().sendOperation(new HealthProgramSubscribeRequest(new SubscribeParams(this.mProgramId.intValue()), new ProgramSubscribeCallback(this, getActivity().getApplication())));
    }

    private void sendShareOperation() {
        int publicly = 1;
        ShareResultCallback callback = new ShareResultCallback(this, getActivity().getApplication());
        // Public sharing (1) is used only when the compare checkbox exists and is checked. A
        // missing checkbox gives 0.
        if (!(this.mShareCompareRadion != null && this.mShareCompareRadion.isChecked())) {
            publicly = 0;
        }
        // The tip id is sent as text, so 7 becomes "7". The ranking type comes from the loaded
        // ranking, so mRankingResult must already be set.
        ShareRankRequest requst = new ShareRankRequest(this.mProgramId, DeviceInfo.getInstance(getActivity()).getDeviceId(), this.mTipId + "", publicly, this.mRankingResult.type, callback);
        getScheduler().sendBlockOperation(getActivity(), requst, "");
    }

    final void share() {
        String msg = this.mRankingResult.showMsg;
        char first = ' ';
        // Finds the user's own row, the one whose rank equals the overall rank, and takes the
        // first character of its weight change. That lostWeight must not be empty.
        Iterator<RankItem> it = this.mRankingResult.rankList.iterator();
        while (it.hasNext()) {
            RankItem item = it.next();
            if (item.rank == this.mRankingResult.rank) {
                first = item.lostWeight.charAt(0);
                break;
            }
        }
        String shareImage;
        String shareIcon;
        // Only a leading '-' selects the success images. A '+', a digit, or no matching row (first
        // stays a space) selects the failure images. For example, "-2.5" succeeds and "+1.0"
        // fails.
        if (first != '+' && first == '-') {
            shareImage = "http://media.example/static/lose_weight_share_ranking_success.jpg";
            shareIcon = "http://media.example/static/lose_weight_share_icon_ranking_success.jpg";
        } else {
            shareImage = "http://media.example/static/lose_weight_share_ranking_fail.jpg";
            shareIcon = "http://media.example/static/lose_weight_share_icon_ranking_fail.jpg";
        }
        String url = this.mRaningShareResult.shareLink;
        String comment = getString(R.string.loseweight_ranking_share_comment);
        // Builds a three-platform share dialog. Weibo gets the message and link joined into one
        // text, QZone gets them separately with a fixed comment, and the WX platform uses the
        // small icon instead of the large image.
        showDialog(new SNSDialogFragment(getActivity()).addSinaWeiboPlatform(msg + url, shareImage, new WeiboShareListener(this)).addQZoneSharePlatform(msg, comment, shareImage, url, null).addWXSharePlatform(msg, msg, shareIcon, url), "");
    }

    final void showOnceMoreDialog() {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle(getString(R.string.loseweight_ranking_once_more));
        dialog.setMessage(getString(R.string.loseweight_ranking_once_more_msg));
        dialog.setButtons(getString(R.string.cancel), getString(R.string.ok));
        // Button clicks on this dialog go to RankingDialogListener.
        dialog.setOnButtonClickListener(new RankingDialogListener(this));
        showDialog(dialog, "");
    }

    final void uploadPostPhoto(String path) {
        // First step of changing the post photo; PostPhotoUploadCallback receives the upload
        // result.
        new MediaUploader(getActivity()).fastUploadImage(path, new PostPhotoUploadCallback(this));
    }

    final void modPostPhoto(String url) {
        // Saves an uploaded post-photo URL together with the current icon URL.
        getScheduler().sendBlockOperation(getActivity(), new ProgramPersonalInfoRequest(this.mProgramId.toString(), url, this.mIconUrl, new PostPhotoUploadListener(this)), getActivity().getString(R.string.uploading_hint));
    }

    final void uploadIcon(String url) {
        // Saves a new icon URL, sending the post photo as an empty string.
        getScheduler().sendBlockOperation(getActivity(), new ProgramPersonalInfoRequest(this.mProgramId.toString(), "", url, new IconUploadListener(this)), getActivity().getString(R.string.uploading_hint));
    }

    @MethodId(idStr = "loseweightranking_iv_icon")
    private void onPhotoClicked(View view) {
        ChoosePhotoDialogFragment photoFragment = new ChoosePhotoDialogFragment(this.mIconView);
        // Cropping is forced to a 1:1 aspect ratio, and the dialog is given mIconView as its
        // target.
        photoFragment.setNeedCrop(true, 1, 1);
        showDialog(photoFragment, "upload_icon");
    }

    @MethodId(idStr = "loseweightranking_btn_upload")
    final void onUploadIconClicked(View view) {
        String path = (String) this.mIconView.getTag();
        // An empty or missing tag means no photo path is known, so the user only gets a toast.
        if (!TextUtils.isEmpty(path)) {
            // The path is stored locally before uploading, so initView can show it next time.
            UserProfileStore.setPhotoPath(getActivity(), path);
            new MediaUploader(getActivity()).fastUploadImage(path, new IconUploadCallback(this));
            return;
        }
        showToast("请选择照片");
    }

    @MethodId(idStr = "loseweightranking_btn_share")
    private void onShareClicked(View view) {
        sendShareOperation();
    }

    @Action(action = "share_succeed")
    private void onShareSuccess(Context context, Intent intent) {
        // Bound to the share_succeed action; it reports the share to the server with no extra
        // data.
        getScheduler().sendOperation(new SnsShareRequest("jianfei", null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs first, and the share helper is consulted only when one exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (this.mSocialShareUtils != null) {
            this.mSocialShareUtils.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Lets a user write a free question, optionally with one photo and a chosen clinic, and submit it.
 * State lives in two places: mClinicId, where -1 means no clinic is chosen, and the tag of
 * mImageView, which holds the chosen photo's path. onSubmit checks login, then validates the
 * trimmed text. With a photo it uploads first through MediaUploadService, and the continuation is
 * handled by UploadReturnListener. Without a photo it either asks whether to add one, for clinic
 * id 4 or a matching keyword, or calls createFreeProblem directly.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources.ArrayRes;
import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Account.RegisterSelectionActivity;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;
import me.garsavio.Common.Dialog.ClinicListDialogFragment;
import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.Common.net.MediaUploadService;
import me.garsavio.Common.net.MediaUploadService.MediaItem;
import me.garsavio.Common.request2.CreateFreeProblemRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;

/**
 * Implements the clinic dialog's callback, so ClinicListDialogFragment reports the user's pick
 * back through onClickClinic.
 */
@PageId(idStr = "activity_start_ask")
public class StartAskActivity extends CYSupportNetworkActivity implements ClinicListDialogFragment.OnClinicClickListener {

    @ViewBinding(idStr = "start_ask_textview_clinic")
    protected TextView mClinicNameView;

    @ViewBinding(idStr = "start_ask_imageview_chooseclinic")
    protected View mClinicIcon;

    @ViewBinding(idStr = "start_ask_imageview_delete")
    protected View mDeleteView;

    @ViewBinding(idStr = "start_ask_edit_content")
    protected EditText mContentEdit;

    /**
     * -1 marks no clinic chosen; the value is sent unchanged in CreateFreeProblemRequest, so -1
     * also reaches the request.
     */
    @PrefKey(key = "f2")
    private int mClinicId = -1;

    /**
     * Only read at startup by initClinicInfo, to restore the clinic label together with mClinicId.
     */
    @PrefKey(key = "f3")
    private String mClinicName = "";

    @ViewBinding(idStr = "start_ask_iv_delete_photo")
    ImageView mDeletePhotoView;

    @ViewBinding(idStr = "start_ask_iv_image")
    ImageView mImageView;

    @ViewBinding(idStr = "start_ask_tv_upload_photo")
    TextView mUploadPhotoTextView;

    @ViewBinding(idStr = "start_ask_imageview_arrow")
    ImageView mArrowRight;

    @ViewBinding(idStr = "start_ask_iv_upload_photo")
    private ImageView mUploadPhotoImageView;

    /**
     * Wires the action bar's green submit button to SubmitClickListener, then restores any saved
     * clinic label.
     */
    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(StringRes.start_ask_title);

        getCYSupportActionBar().setNaviBtnWithBackground(
                DrawableRes.button_bkg_green_40,
                getString(StringRes.start_ask_submit), new SubmitClickListener(this));
        getCYSupportActionBar().showNaviBtn(true);

        initClinicInfo();
    }

    private void initClinicInfo() {
        // Both a clinic id and a non-empty name are needed; otherwise the label keeps its layout
        // text.
        if (-1 != mClinicId && !TextUtils.isEmpty(mClinicName)) {
            mClinicNameView.setText(mClinicName);
        }
    }

    @MethodId(idStr = "start_ask_iv_delete_photo")
    private void onDeletePhoto(View v) {
        // Clearing the tag is what makes onSubmit take the no-photo path. The delete icon becomes
        // INVISIBLE so it keeps its space, while the placeholder text and arrow return.
        mImageView.setTag(null);
        mImageView.setVisibility(View.GONE);
        mDeletePhotoView.setVisibility(View.INVISIBLE);
        mUploadPhotoTextView.setVisibility(View.VISIBLE);
        mArrowRight.setVisibility(View.VISIBLE);
    }

    @MethodId(idStr = "start_ask_layout_upload_image")
    final void onUploadImage(View v) {
        // The dialog is given mImageView; onSubmit later reads the chosen photo path back from
        // that view's tag.
        ChoosePhotoDialogFragment dlg = new StartAskPhotoDialog(this, mImageView);
        dlg.setMessage("您上传的照片只有解答您问题的医生可见")
                .setMessageDrawableLeft(getResources().getDrawable(DrawableRes.myproblem_icon_safe));
        showDialog(dlg, "");
    }

    /**
     * Not logged in leads to the registration screen without any validation. The text is trimmed
     * first, so whitespace alone counts as empty. A length under 10 is rejected: "my head" (7
     * characters) shows the short-input toast, while "  headache today  " trims to 14 characters
     * and passes.
     */
    protected void onSubmit() {
        if (!hasLoggedIn()) {
            ActivityNavigator.open(this, RegisterSelectionActivity.class);
        } else {
            String strInput = mContentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(strInput)) {
                this.showToast(this.getString(StringRes.problem_init_input_empty_msg));
            } else if (strInput.length() < 10) {
                this.showToast(this.getString(StringRes.problem_init_input_short_msg));
            } else {
                String strImagePath = (String) mImageView.getTag();
                if (!TextUtils.isEmpty(strImagePath)) {
                    uploadImageAndCreateFreeProblem(strImagePath, strInput);
                } else {
                    // With no photo, clinic id 4 or any keyword match offers a choice between
                    // submitting as is and uploading a picture. UploadChoiceClickListener receives
                    // the text so it can continue either way.
                    if (mClinicId == 4 || hasKeyword(strInput)) {
                        AlertDialogFragment alert = new AlertDialogFragment();
                        alert.setTitle("提问帮助");
                        alert.setMessage("有关皮肤的问题建议上传图片，以便医生更好的帮您解答问题");
                        alert.setButtons("提交问题", "上传图片");
                        alert.setOnButtonClickListener(new UploadChoiceClickListener(this, strInput));
                        showDialog(alert, "");
                    } else {
                        createFreeProblem(null, strInput);
                    }
                }
            }
        }
    }

    /**
     * Plain case-sensitive substring search that returns on the first keyword found; an empty
     * keyword array gives false.
     */
    private boolean hasKeyword(String strInput) {
        for (String keyword : getResources().getStringArray(ArrayRes.start_ask_keyword)) {
            if (strInput.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private void uploadImageAndCreateFreeProblem(String imagePath, String content) {
        UploadReturnListener uploadReturnListener = new UploadReturnListener(this, content);
        List<MediaItem> mediaItems = new ArrayList<MediaItem>();
        mediaItems.add(new MediaItem(imagePath.replace("file://", ""), 67));
        showProgressDialog("正在上传图片");
        MediaUploadService.uploadMedia(mediaItems, uploadReturnListener, this);
    }

    /**
     * Sends the request as a blocking operation with a progress message. strImagePath is null when
     * no photo was used, and the clinic id may be -1.
     */
    protected void createFreeProblem(String strImagePath, String strInput) {
        SubmitProblemCallback clickListener = new SubmitProblemCallback(this, strInput);
        CreateFreeProblemRequest request = new CreateFreeProblemRequest(mClinicId, strImagePath,
                strInput, clickListener);
        getScheduler().sendBlockOperation(this, request, "正在提交问题");
    }

    @MethodId(idStr = "start_ask_relativelayout_clinic")
    protected void onClickChooseClinic(View v) {
        ClinicListDialogFragment dlg = new ClinicListDialogFragment();
        dlg.setChooseClinicListener(this);
        showDialog(dlg, "");
    }

    @Override
    public void onClickClinic(ClinicInfo clinic) {
        this.mClinicId = clinic.getClinicId();
        mClinicNameView.setText(clinic.getClinicName());
        mDeleteView.setVisibility(View.VISIBLE);
        mClinicIcon.setVisibility(View.GONE);
    }

    @MethodId(idStr = "start_ask_imageview_delete")
    protected void onClickDeleteClinic(View v) {
        this.mClinicId = -1;
        mClinicNameView.setText(getString(StringRes.start_ask_clinic_hint));
        mDeleteView.setVisibility(View.GONE);
        mClinicIcon.setVisibility(View.VISIBLE);
    }

}

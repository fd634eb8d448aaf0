/*
 * Collects a patient's first message, with an optional photo, and posts it as content of an
 * existing problem. The problem id and title come from the "f1" and "d5" keys, which the phone
 * payment activity supplies. Submitting checks that the trimmed text has at least 10 characters. A
 * chosen but not yet uploaded image is uploaded first, then a JSON array of posts is sent. The
 * image view's tag holds the local path and mImageUrl holds the uploaded URL.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;
import me.garsavio.Common.net.MediaUploadService;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.network.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@PageId(idStr = "activity_start_ask")
@LoginRoute(url = "garsavio://register/select/")
public class StartDoctorAskActivity extends CYSupportNetworkActivity {

    @ViewBinding(idStr = "start_ask_edit_content")
    protected EditText mContentEdit;

    @PrefKey(key = "f1")
    protected String mProblemId;
    @PrefKey(key = "d5")
    protected String mTitle;

    @ViewBinding(idStr = "start_ask_iv_image")
    private ImageView mImageView;

    @ViewBinding(idStr = "start_ask_iv_delete_photo")
    View mDeletePhotoView;

    @ViewBinding(idStr = "start_ask_tv_upload_photo")
    TextView mUploadPhotoTextView;

    @MethodId(idStr = "start_ask_iv_delete_photo")
    private void onDeletePhoto(View v) {
        // Clearing both the tag and the URL makes the next submit send text only.
        mImageView.setTag(null);
        mImageUrl = null;
        mImageView.setImageDrawable(null);

        mDeletePhotoView.setVisibility(View.INVISIBLE);
        mUploadPhotoTextView.setVisibility(View.VISIBLE);
    }

    @MethodId(idStr = "start_ask_layout_upload_image")
    private void onUploadImage(View v) {
        final ChoosePhotoDialogFragment photoChooseDialog = new AskPhotoChooseDialog(this, mImageView);
        // The message tells the user that an uploaded photo is visible only to the doctor
        // answering the question.
        photoChooseDialog.setMessage("您上传的照片只有解答您问题的医生可见").setMessageDrawableLeft(getResources().getDrawable(DrawableRes.myproblem_icon_safe));
        showDialog(photoChooseDialog, "");
    }

    protected String mImageUrl;

    /**
     * Response of the content-create request, carrying its content_id.
     */
    public static class CreateContentResult extends JSONableObject {
        @PrefField(key = "content_id")
        public String mContentId;
    }

    private void uploadImageAndAsk(final String imagePath, final String content) {
        // The callback is given the text, to post together with the uploaded image.
        final UploadResultCallback uploadResultCallback = new UploadResultCallback(this, content);
        ArrayList<MediaUploadService.MediaItem> data = new ArrayList<MediaUploadService.MediaItem>();
        data.add(new MediaUploadService.MediaItem(imagePath.replace("file://", ""), 67));
        showProgressDialog();
        MediaUploadService.uploadMedia(data, uploadResultCallback, this);
    }

    protected void addProblemPosts(final String content, final String imageUrl) {
        // An image post, if any, goes before the text post, for example
        // [{"type":"image","file":url,"tag":""},{"type":"text","text":content}].
        final JSONArray jsonArray = new JSONArray();
        if (!TextUtils.isEmpty(imageUrl)) {
            final JSONObject imagePost = new JSONObject();
            try {
                imagePost.put("type", "image");
                imagePost.put("file", imageUrl);
                imagePost.put("tag", "");
                jsonArray.put(imagePost);
            }
            catch (JSONException ex) {}
        }
        final JSONObject textPost = new JSONObject();
        try {
            textPost.put("type", "text");
            textPost.put("text", content);
            jsonArray.put(textPost);
        }
        catch (JSONException ex2) {}

        final String[] params = {"content", jsonArray.toString()};
        // Sent as a blocking POST on the problem's patient_create endpoint, with "Submitting"
        // shown while it runs.
        getScheduler().sendBlockOperation(this, new ObjectRequest(String.format("/api/v4/problem/%s/content/patient_create/", this.mProblemId), CreateContentResult.class, params, HttpMethod.POST, new ProblemSubmitCallback(this, this)), "正在提交");
    }

    @Override
    protected void onContinueCreate(final Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        this.setTitle(this.mTitle);
        this.getCYSupportActionBar().setNaviBtn(this.getString(StringRes.start_ask_submit), new SubmitClickListener(this));
        // Hides the clinic section of the layout.
        this.findViewById(IdRes.start_ask_relativelayout_clinic).setVisibility(View.GONE);
    }

    protected void submit() {
        final String content = this.mContentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content.trim())) {
            this.showToast(this.getString(StringRes.problem_init_input_empty_msg));
            return;
        }
        // For example, "  abc  " trims to 3 characters and gets the too-short message.
        if (content.trim().length() < 10) {
            this.showToast(this.getString(StringRes.problem_init_input_short_msg));
            return;
        }

        final String imagePath = (String) mImageView.getTag();
        // Posts directly when an image is already uploaded or none is chosen; otherwise it uploads
        // the chosen image first.
        if (!TextUtils.isEmpty(this.mImageUrl) || TextUtils.isEmpty(imagePath)) {
            this.addProblemPosts(content, this.mImageUrl);
        } else {
            this.uploadImageAndAsk(imagePath, content);
        }
    }

}

/*
 * Collects a starting weight, a nickname and an optional photo to subscribe the user to a
 * weight-loss program. The form is prefilled from UserProfileStore, and the photo's local path is
 * kept as the photo view's tag. saveInfo writes the weight, nickname and that path back to the
 * store. Saving asks for confirmation; SaveInfoDialogClickListener then uploads the photo if there
 * is one and calls subscribe. SubscribeOperationListener handles the reply and stores the returned
 * HealthProgram in mProgram.
 */
package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;
import me.garsavio.Common.Dialog.LoseWeightRecordDialogFragment;
import me.garsavio.Common.Utility.BitmapUtil;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.favor.UserProfileStore;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.request.ProgramSubscribeRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;

@PageId(idStr = "activity_lose_weight_subscribe")
public class LoseWeightSubscribeActivity extends CYSupportNetworkActivity {
    private static final String DIALOG_WEIGHT = "dialog_weight";
    @PrefKey(key = "z0")
    private int mProgramId;

    /**
     * Package-visible so the photo dialog and the save listener can read its tag, which holds the
     * local photo path.
     */
    @ViewBinding(idStr = "loseweightsubscribe_iv_photo")
    ImageView mPhotoView;

    @ViewBinding(idStr = "loseweightsubscribe_et_nickname")
    private EditText mNicknameView;

    @ViewBinding(idStr = "loseweightsubscribe_btn_save")
    private Button mSaveView;

    @ViewBinding(idStr = "loseweightsubscribe_tv_weight")
    private TextView mWeightView;

    /**
     * Set by SubscribeOperationListener from the server's reply just before the activity finishes.
     */
    HealthProgram mProgram;

    @MethodId(idStr = "loseweightsubscribe_iv_photo")
    private void onPhotoClicked(View view) {
        // The chosen photo is cropped, and the fragment also calls saveInfo once a photo is
        // picked.
        ChoosePhotoDialogFragment dialog = new SubscribePhotoDialogFragment(this, this.mPhotoView);
        dialog.setNeedCrop(true);
        dialog.show(getSupportFragmentManager(), "");
    }

    @MethodId(idStr = "loseweightsubscribe_btn_save")
    private void onSave(View view) {
        // Weight is checked before nickname, so when both are empty only the weight toast appears;
        // blank-only input counts as empty because of trim.
        if (TextUtils.isEmpty(this.mWeightView.getText().toString().trim())) {
            showToast(StringRes.loseweight_subscribe_need_weight);
            return;
        }
        if (TextUtils.isEmpty(this.mNicknameView.getText().toString().trim())) {
            showToast(StringRes.loseweight_subscribe_need_nickname);
            return;
        }
        // The message embeds the weight text exactly as shown and warns that the starting weight
        // cannot be changed after saving. Nothing is saved here; that happens only when
        // SaveInfoDialogClickListener sees the first button.
        AlertDialogFragment dlgfrg = new AlertDialogFragment().setTitle("健康助手").
                setMessage(String.format("确定当前体重为%s？初始体重保存后不可修改", this.mWeightView.getText().toString())).
                setButtons(getString(StringRes.ok), getString(StringRes.cancel)).setOnButtonClickListener(new SaveInfoDialogClickListener(this));
        showDialog(dlgfrg, "");
    }

    final void onWeightChoosed(String weightnumStr) {
        // Unlike the record screen, choosing a weight here only updates the text; nothing is
        // stored or sent until the user saves.
        this.mWeightView.setText(weightnumStr + "公斤");
    }

    @MethodId(idStr = "loseweightsubscribe_tv_weight")
    private void onWeightViewClicked(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            showOldNumberPickerDialog();
        } else {
            showNumberPickderDialog();
        }
    }

    /**
     * Stores the trimmed weight text as displayed, which may include the 公斤 suffix, along with the
     * trimmed nickname and the photo path held in the view's tag.
     */
    final void saveInfo() {
        UserProfileStore.setData(this,
                this.mWeightView.getText().toString().trim(),
                this.mNicknameView.getText().toString().trim(),
                (String) this.mPhotoView.getTag());
    }

    private void showNumberPickderDialog() {
        String weightStr = this.mWeightView.getText().toString();
        if (!TextUtils.isEmpty(weightStr) && weightStr.contains("公斤")) {
            weightStr = weightStr.replace("公斤", "");
        }
        // Same 000.0 to 299.9 string range as the record screen, but SubscribeWeightPickerDialog
        // reports back to this activity.
        SubscribeWeightPickerDialog pickerDialog = new SubscribeWeightPickerDialog(this, this, "299.9", "000.0", weightStr);
        pickerDialog.show();
    }

    private void showOldNumberPickerDialog() {
        String weightStr = this.mWeightView.getText().toString();
        if (!TextUtils.isEmpty(weightStr) && weightStr.contains("公斤")) {
            weightStr = weightStr.replace("公斤", "");
        }
        LoseWeightRecordDialogFragment recordDialog = new LoseWeightRecordDialogFragment(weightStr, new SubscribeWeightChoosedClickListener(this), new SubscribeWeightDialogCancelListener(this));
        showDialog(recordDialog, "dialog_weight");
    }

    /**
     * Receives the uploaded photo's remote URL, or an empty string when there is no photo. A null
     * becomes empty, so the request then carries the image host plus /media/ with nothing after
     * it.
     */
    final void subscribe(String remoteUrl) {
        if (remoteUrl == null) {
            remoteUrl = "";
        }
        SubscribeOperationListener listener = new SubscribeOperationListener(this);
        // Sends the weight text as displayed and the nickname untrimmed, while saveInfo stored
        // trimmed values.
        ProgramSubscribeRequest request = new ProgramSubscribeRequest("1", String.valueOf(this.mProgramId), HostConfig.getInstance(getApplicationContext()).onlineImageHost() + "/media/" + remoteUrl, this.mWeightView.getText().toString(), this.mNicknameView.getText().toString(), listener);
        getScheduler().sendOperation(request);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(StringRes.loseweight_subscribe_title);
        // Prefills the form from the stored profile; the thumbnail is built with 480 and 800
        // passed as its bounds.
        String photoPath = UserProfileStore.getPhotoPath(this);
        String weightStr = UserProfileStore.getWeight(this);
        String nickStr = UserProfileStore.getNick(this);
        Bitmap thumbnail = BitmapUtil.getThumb(photoPath, 480, 800);
        this.mPhotoView.setImageBitmap(thumbnail);
        // The path goes into the tag so that saveInfo and the upload step can find the photo
        // later.
        this.mPhotoView.setTag(photoPath);
        // The weight is shown as stored, without the 公斤 suffix that the record screen appends.
        this.mWeightView.setText(weightStr);
        this.mNicknameView.setText(nickStr);
    }
}

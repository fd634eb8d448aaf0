/*
 * Shows the user's coin balance, coin tasks and profile, and lets the user change name and photo,
 * bind a phone or open the exchange screen. Task info comes from the launch extra when present;
 * otherwise a blocking request fetches it. Profile fields are redrawn from the stored account on
 * every resume. uploadAndModifyPhoto uploads a local file under a progress dialog. modifyName and
 * modifyPhoto each send one value through a PersonalInfoRequest. A successful return from phone
 * binding reloads the task info.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Account.BindPhoneActivity;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.net.MediaUploadService;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.ActivityNavigator;

@PageId(idStr="activity_my_task")
public class MyTaskActivity
extends CYSupportNetworkActivity {
    private CoinTaskAdapter adapter;
    @ViewBinding(idStr="mytask_tv_coin_num")
    private TextView coinNumView;
    /**
     * When this is non-null at create time it is rendered directly and no task request is made.
     */
    @PrefKey(key="arg_2")
    CoinTaskListResult coinTaskInfo;
    @ViewBinding(idStr="mytask_btn_goto_bind")
    private TextView gotoBindBtn;
    @ViewBinding(idStr="mytask_tv_name")
    TextView nameView;
    @ViewBinding(idStr="mytask_tv_phone_num")
    private TextView phoneNumView;
    @ViewBinding(idStr="mytask_iv_photo")
    WebImageView photoView;
    @ViewBinding(idStr="mytask_sv")
    private ScrollView scrollView;
    @ViewBinding(idStr="mytask_lv_tasks")
    private ListView taskListView;

    final void loadAndRenderTaskInfo() {
        CoinTaskInfoCallback coinTaskInfoCallback = new CoinTaskInfoCallback(this, this);
        CoinInfoRequest coinInfoRequest = new CoinInfoRequest(coinTaskInfoCallback);
        this.getScheduler().sendBlockOperation(this, coinInfoRequest, this.getString(AppResources.StringRes.mytask_loading));
    }

    final void modifyName(String name) {
        NameModifyCallback nameModifyCallback = new NameModifyCallback(this, this, name);
        // Name and photo share PersonalInfoRequest. This call passes the name and null for the
        // photo, and modifyPhoto does the reverse.
        PersonalInfoRequest personalInfoRequest = new PersonalInfoRequest(name, null, nameModifyCallback);
        this.getScheduler().sendBlockOperation(this, personalInfoRequest, this.getString(AppResources.StringRes.mytask_modifying_name));
    }

    final void modifyPhoto(String photoUrl) {
        PhotoModifyCallback photoModifyCallback = new PhotoModifyCallback(this, this, photoUrl);
        PersonalInfoRequest personalInfoRequest = new PersonalInfoRequest(null, photoUrl, photoModifyCallback);
        this.getScheduler().sendBlockOperation(this, personalInfoRequest, this.getString(AppResources.StringRes.mytask_modifying_photo));
    }

    @MethodId(idStr="mytask_btn_goto_bind")
    private void onBindPhoneClicked(View view) {
        // Request code 39 is matched in onActivityResult to reload task info after the binding
        // screen returns success.
        ActivityNavigator.openForResult(this, 39, BindPhoneActivity.class);
    }

    @MethodId(idStr="mytask_iv_photo")
    private void onPhotoClicked(View view) {
        ChoosePhotoDialogFragment dialogFragment = new PhotoPickerDialog(this);
        // Cropping is enabled before the dialog is shown, so it applies to this pick.
        dialogFragment.setNeedCrop(true, 100, 100);
        this.showDialog(dialogFragment, "choose_photo");
    }

    @MethodId(idStr="mytask_btn_set_name")
    private void onSetNameClicked(View view) {
        this.showDialog(new NameDialog(this), "set_name");
    }

    final void renderTaskInfo(CoinTaskListResult coinTaskListResult) {
        // The total is turned into text first, as an int passed to setText is read as a resource
        // id.
        this.coinNumView.setText("" + coinTaskListResult.totalCoin);
        // A new adapter is built on every render, so a reload replaces the whole task list.
        this.adapter = new CoinTaskAdapter(this, coinTaskListResult.tasks);
        this.taskListView.setAdapter(this.adapter);
    }

    private void renderUserInfo() {
        UserAccount userAccount = UserAccount.getUser(this);
        if (TextUtils.isEmpty(userAccount.getImage())) {
            this.photoView.setImageResource(AppResources.DrawableRes.icon_default_user_photo);
        } else {
            this.photoView.setImageURL(userAccount.getImage(), this);
        }
        if (TextUtils.isEmpty(userAccount.getDisplayName())) {
            this.nameView.setText("");
        } else {
            this.nameView.setText(userAccount.getDisplayName());
        }
        // With a bound phone, the number shows and the bind button becomes INVISIBLE but keeps its
        // space. Otherwise the number is blanked and the button is made VISIBLE.
        if (userAccount.isHasBindPhone()) {
            this.phoneNumView.setText(userAccount.getBindPhone());
            this.gotoBindBtn.setVisibility(4);
            return;
        }
        this.phoneNumView.setText("");
        this.gotoBindBtn.setVisibility(0);
    }

    final void uploadAndModifyPhoto(String path) {
        PhotoUploadCallback photoUploadCallback = new PhotoUploadCallback(this);
        MediaUploadService.MediaItem mediaItem = new MediaUploadService.MediaItem(path, 67);
        // The progress dialog opens before the upload starts, so it covers the whole upload.
        this.showProgressDialog(this.getString(AppResources.StringRes.uploading_hint));
        MediaUploadService.uploadOneMedia(this, mediaItem, photoUploadCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is RESULT_OK. Request codes 39 and 807 both reload the task info on success, and
        // cancelled results are ignored.
        if (requestCode == 39 && resultCode == -1) {
            this.loadAndRenderTaskInfo();
        } else if (requestCode == 807 && resultCode == -1) {
            this.loadAndRenderTaskInfo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onContinueCreate(Bundle bundle) {
        super.onContinueCreate(bundle);
        this.setTitle(AppResources.StringRes.mytask_title);
        this.scrollView.smoothScrollTo(0, 0);
        if (this.coinTaskInfo != null) {
            this.renderTaskInfo(this.coinTaskInfo);
        } else {
            this.loadAndRenderTaskInfo();
        }
        this.nameView.addTextChangedListener(new NameHintWatcher(this));
        this.getCYSupportActionBar().showNaviBtn(true);
        String introText = this.getString(AppResources.StringRes.mytask_intro);
        GoldIntroClickListener goldIntroClickListener = new GoldIntroClickListener(this);
        this.getCYSupportActionBar().setNaviBtn(introText, goldIntroClickListener);
    }

    @MethodId(idStr="mytask_btn_goto_exchange")
    protected void onGotoExchange(View view) {
        ActivityNavigator.open(this, CoinExchangeActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Profile data is redrawn on every resume, so changes made on other screens, such as phone
        // binding, show on return.
        this.renderUserInfo();
    }
}

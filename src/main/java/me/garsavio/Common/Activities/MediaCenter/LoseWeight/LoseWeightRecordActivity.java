/*
 * Lets the user record today's weight for a health program tip. Tapping the weight text opens a
 * picker: a dialog fragment before Honeycomb, a NumberPickerDialog otherwise. The chosen value
 * comes back through onWeightChoosed, which shows it, saves it and today's date to
 * UserProfileStore, and sends a WeightRecordRequest. RecordOperationListener then handles the
 * server's reply. The program id, tip id and return-only flag arrive through the annotated
 * preference keys.
 */
package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.LoseWeightRecordDialogFragment;
import me.garsavio.Common.Utility.TimeUtils;
import me.garsavio.Common.favor.UserProfileStore;
import me.garsavio.Common.request.WeightRecordRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;

@PageId(idStr = "activity_lose_weight_record")
public class LoseWeightRecordActivity extends CYSupportNetworkActivity {
    private static final String DIALOG_WEIGHT = "dialog_weight";
    @ViewBinding(idStr = "loseweightrecord_tv_weight")
    private TextView mWeightView;

    @PrefKey(key = "hp5")
    protected int mProgramId;

    @PrefKey(key = "hp6")
    protected int mTipId;

    /**
     * When true, RecordOperationListener only returns the result and finishes; when false it also
     * opens the ranking screen.
     */
    @PrefKey(key = "return_immediately")
    protected boolean mReturnOnly = false;

    /**
     * Called by WeightChoosedClickListener and WeightPickerDialog with the bare number string. The
     * local profile is updated before the request is sent, so it holds the new weight even if the
     * request later fails.
     */
    final void onWeightChoosed(String weightnum) {
        this.mWeightView.setText(weightnum + "公斤");
        UserProfileStore.setRecordDate(this, TimeUtils.getTodayInt());
        UserProfileStore.setWeight(this, weightnum);
        showProgressDialog();
        RecordOperationListener listener = new RecordOperationListener(this);
        WeightRecordRequest request = new WeightRecordRequest(this.mProgramId, this.mTipId, weightnum, listener);
        getScheduler().sendOperation(request);
    }

    @MethodId(idStr = "loseweightrecord_tv_weight")
    private void onWeightViewClicked(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            showOldNumberPickerDialog();
        } else {
            showNumberPickderDialog();
        }
    }

    private void showOldNumberPickerDialog() {
        String weightStr = this.mWeightView.getText().toString();
        // Strips the 公斤 suffix so the picker receives only the number; for example "65.5公斤"
        // becomes "65.5".
        if (!TextUtils.isEmpty(weightStr) && weightStr.contains("公斤")) {
            weightStr = weightStr.replace("公斤", "");
        }
        // The dialog is shown under the dialog_weight tag, which both of its button listeners use
        // to dismiss it.
        LoseWeightRecordDialogFragment recordDialog = new LoseWeightRecordDialogFragment(weightStr, new WeightChoosedClickListener(this), new WeightDialogCancelListener(this));
        showDialog(recordDialog, "dialog_weight");
    }

    private void showNumberPickderDialog() {
        String weightStr = this.mWeightView.getText().toString();
        if (!TextUtils.isEmpty(weightStr) && weightStr.contains("公斤")) {
            weightStr = weightStr.replace("公斤", "");
        }
        // The range is passed as strings from 000.0 to 299.9, with the current weight as the
        // starting value; this activity is both the owner and the context.
        WeightPickerDialog pickerDialog = new WeightPickerDialog(this, this, "299.9", "000.0", weightStr);
        pickerDialog.show();
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(StringRes.loseweight_record_title);
        String weightStr = UserProfileStore.getWeight(this);
        // The stored weight is shown with the same 公斤 suffix that the pickers strip off again.
        this.mWeightView.setText(weightStr + "公斤");
    }
}

/*
 * Lets the user record a baby's weight for a health program. The screen starts from the weight
 * saved under "baby_weight", or from 5.0 when none is stored, and a tap opens a number picker
 * seeded from the shown value. A chosen weight comes back through onWeightChoosed into
 * updateWeight, which saves it, updates the text, shows a progress dialog and sends a
 * HealthProgramRecordRequest with the program and tip ids. Weights travel in the four-character
 * picker form, such as "05.0", and are shown without the leading zero.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.LoseWeightRecordDialogFragment;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.request2.HealthProgramRecordRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr="activity_health_program_baby_weight")
@Route(url="garsavio://mediacenter/healthprogram_baby_weight/")
public class HealthProgramBabyWeightActivity extends CYSupportNetworkActivity
{
    private static final String DEFAULT_UNIT = " 公斤";
    private static final String DEFAULT_WEIGHT = "5.0";
    private static final String DIALOG_SUBMIT = "s";
    private static final String DIALOG_WEIGHT = "h";
    private static final String KEY_WEIGHT = "baby_weight";

    @PrefKey(key="hp5")
    protected int mProgramId;

    /**
     * Both this row and the image view named in chooseWeight's MethodId open the picker.
     */
    @ViewBinding(idStr="baby_weight_relative_layout_weight", click="chooseWeight")
    protected RelativeLayout mHeightLayout;

    @ViewBinding(idStr="baby_weight_text_view_weight")
    protected TextView mWeightView;

    @PrefKey(key="hp6")
    protected int mTipId;

    private String buildDisplayWeight(String weight)
    {
        // Drops one leading zero, so "05.0" shows as "5.0" while "12.5" stays as it is, and the
        // string must not be empty.
        if (weight.charAt(0) == '0')
            weight = weight.substring(1);
        return weight;
    }

    /**
     * Pads to four characters for the picker, so "5.0" becomes "05.0", matching the "00.0" to
     * "99.9" range.
     */
    private String buildFormatedWeight(String weight)
    {
        if (weight.length() < 4)
            weight = "0" + weight;
        return weight;
    }

    @MethodId(idStr="baby_weight_image_view_weight")
    protected void chooseWeight(View view)
    {
        // Platforms below Honeycomb get the LoseWeightRecordDialogFragment picker, and newer ones
        // get BabyWeightDialogCallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            showOldNumberPickerDialog();
            return;
        }
        showNumberPickderDialog();
    }

    private String getCurrentWeight()
    {
        // Strips the unit suffix and any spaces from the shown text and then pads it, so "5.0"
        // with its unit becomes "05.0".
        return buildFormatedWeight(this.mWeightView.getText().toString().replace(" 公斤", "").replace(" ", ""));
    }

    private void showNumberPickderDialog()
    {
        // The picker gets "99.9" and "00.0" as its bounds and the current padded weight as its
        // start.
        new BabyWeightDialogCallback(this, this, "99.9", "00.0", getCurrentWeight()).show();
    }

    private void showOldNumberPickerDialog()
    {
        showDialog(new LoseWeightRecordDialogFragment(getCurrentWeight(), new BabyWeightClickListener(this), new BabyWeightOptionListener(this)), "h");
    }

    private void updateWeight(String weight)
    {
        // Stored under the same key that onContinueCreate reads when the screen opens.
        PreferenceUtils.setPreference(getApplication(), "baby_weight", weight);
        this.mWeightView.setText(buildDisplayWeight(weight) + " 公斤");
        HealthProgramRecordRequest.RecordParams recordParams = new HealthProgramRecordRequest.RecordParams(this.mProgramId, this.mTipId, weight);
        // The progress dialog is tagged "s", and HealthProgramBabyWeightCallback receives the
        // request's outcome.
        showDialog(new ProgressDialogFragment().setTitle(getString(AppResources.StringRes.please_wait)), "s");
        getScheduler().sendOperation(new HealthProgramRecordRequest(recordParams, new HealthProgramBabyWeightCallback(this, getApplication())));
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState)
    {
        super.onContinueCreate(savedInstanceState);
        setTitle(AppResources.StringRes.health_program_daily_status);
        String savedWeight = PreferenceUtils.getPreference(this, "baby_weight");
        // A missing or empty preference falls back to the 5.0 default, which also keeps
        // buildDisplayWeight away from an empty string.
        if (!TextUtils.isEmpty(savedWeight))
        {
            String strWeight = buildDisplayWeight(savedWeight);
            this.mWeightView.setText(strWeight + " 公斤");
        }
        else
        {
            this.mWeightView.setText("5.0 公斤");
        }

        this.mWeightView.getText().toString();
    }

    protected void onWeightChoosed(String weight)
    {
        updateWeight(weight);
    }

}

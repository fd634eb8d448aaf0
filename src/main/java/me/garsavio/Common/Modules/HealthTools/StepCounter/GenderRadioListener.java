/*
 * Resets the height and weight galleries to the selected gender's defaults whenever the gender
 * radio group changes. Gallery positions are offsets from MIN_HEIGHT and MIN_WEIGHT.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.widget.RadioGroup;

final class GenderRadioListener implements RadioGroup.OnCheckedChangeListener {
    GenderRadioListener(StepCounterUserInfoDialog dialog) {
        mSelf = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int defHeight;
        int defWeight;
        // checkedId is ignored. Anything other than the male button being checked selects the
        // female defaults.
        if (mSelf.mMaleButton.isChecked()) {
            defHeight = StepCounterUserInfoDialog.DEFAULT_MALE_HEIGHT;
            defWeight = StepCounterUserInfoDialog.DEFAULT_MALE_WEIGHT;
        } else {
            defHeight = StepCounterUserInfoDialog.DEFAULT_FEMALE_HEIGHT;
            defWeight = StepCounterUserInfoDialog.DEFAULT_FEMALE_WEIGHT;
        }
        mSelf.mHeightGallery.setSelection(defHeight - StepCounterUserInfoDialog.MIN_HEIGHT);
        mSelf.mWeightGallery.setSelection(defWeight - StepCounterUserInfoDialog.MIN_WEIGHT);
    }

    final StepCounterUserInfoDialog mSelf;
}

/*
 * Handles the result of a suggestion submit, and both outcomes close the progress dialog first. On
 * failure it shows a toast and leaves the form open. On success it saves the score, finishes the
 * form and opens FeedbackActivity.
 */
package me.garsavio.Common.Activities.About;

import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Utility.PreferenceKeys;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class SuggestionSubmitCallback implements HttpOperation.OperationCallback {

    final SuggestionActivity activity;
    final ProgressDialogFragment ProgressDialog;

    SuggestionSubmitCallback(SuggestionActivity suggestionActivity, ProgressDialogFragment prgrssDialog) {
        this.activity = suggestionActivity;
        this.ProgressDialog = prgrssDialog;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception e) {
        this.ProgressDialog.dismiss();
        this.activity.showToast(AppResources.StringRes.suggest_faild);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        this.ProgressDialog.dismiss();
        // Saving the score here is what makes hasAlreadyScored return true on the next visit to
        // SuggestionActivity.
        PreferenceUtils.set(this.activity.getApplicationContext(), PreferenceKeys.KEY_FEEKBACKED_SCORE, this.activity.mSatisfaction);
        this.activity.finish();
        ActivityNavigator.o(this.activity, FeedbackActivity.class, "h0", Integer.valueOf(1));
    }

}

/*
 * Forwards clicks on the action bar's finish button to QuestionnaireActivity.onClickFinish, which
 * checks the form and submits it.
 */
package me.garsavio.Common.Modules.Questionnaire;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final QuestionnaireActivity activity;

    FinishClickListener(QuestionnaireActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onClickFinish();
    }
}

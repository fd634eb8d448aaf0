/*
 * Records the outcome of a submission in the firstLaunched preference. A failure stores the task's
 * payload so that sendQuestionnaire can resend it, and a success stores FINISH so that
 * checkQuestionnaire reports STATE_FINISH.
 */
package me.garsavio.Common.Modules.Questionnaire;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

final class SendCallback implements HttpOperation.OperationCallback {
    final SendTask task;

    SendCallback(SendTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception e) {
        PreferenceUtils.set(this.task.context.getApplicationContext(), QuestionnaireSender.FIRST_LAUNCHED, this.task.text);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult rst) {
        PreferenceUtils.set(this.task.context.getApplicationContext(), QuestionnaireSender.FIRST_LAUNCHED, QuestionnaireSender.FINISH);
    }
}

/*
 * Tracks the questionnaire submission state in the "firstLaunched" preference and starts
 * submissions. The stored value is "" before any failure, "FINISH" after a success, or the pending
 * payload after a failed send, which SendCallback writes. Both send paths post a SendTask to the
 * main looper. sendQuestionnaire resends only a stored pending payload.
 */
package me.garsavio.Common.Modules.Questionnaire;

import android.content.Context;
import android.os.Handler;

import me.garsavio.G7Annotation.Utils.PreferenceUtils;

public final class QuestionnaireSender {
    public static final String FINISH = "FINISH";
    public static final String FIRST_LAUNCHED = "firstLaunched";
    public static final String INIT = "";
    public static final int STATE_DELAYED = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_INIT = 0;

    public QuestionnaireSender() {
        super();
    }

    public static int checkQuestionnaire(Context ctx) {
        String val = PreferenceUtils.get(ctx.getApplicationContext(), FIRST_LAUNCHED, INIT);
        // Gives STATE_FINISH once sent, STATE_INIT when nothing is stored, and STATE_DELAYED when a
        // failed submission is waiting to be resent.
        return val.equals(FINISH) ? STATE_FINISH : (val.equals(INIT) ? STATE_INIT : STATE_DELAYED);
    }

    private static void sendInBackground(Context ctx, String text) {
        // Posting to the main looper's handler defers the send until the current call returns.
        new Handler(ctx.getMainLooper()).post(new SendTask(ctx, text));
    }

    public static void sendQuestionnaire(Context ctx) {
        String val = PreferenceUtils.get(ctx.getApplicationContext(), FIRST_LAUNCHED, INIT);
        // Skips sending when nothing is pending ("") or when it is already done ("FINISH"). Any
        // other stored value is treated as the payload to resend.
        if (!val.equals(INIT) && !val.equals(FINISH)) {
            QuestionnaireSender.sendInBackground(ctx, val);
        }
    }

    public static void sendQuestionnaireWithData(Context ctx, String text) {
        QuestionnaireSender.sendInBackground(ctx, text);
    }
}

/*
 * Ranking screen used for a pushed entry point. It skips the splash and offers to record a weight
 * now or later. Recording opens the record screen for a result, and a successful result runs the
 * same path as the later button. That path, gotoTipDetail, looks up the pushed plan for the
 * current tip. It then opens the tip page with a minimal program built from that plan, or opens
 * the app's main route in a new task when no plan is known.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Locale;

import me.garsavio.Common.Activities.MediaCenter.HealthProgramTipActivity;
import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightRecordActivity;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.healthprogram2.ProgramPlan;
import me.garsavio.Common.healthprogram2.ProgramTip;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.favor.HealthPlanPushManager;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

@PageId(idStr = "fragment_lose_weight_push_ranking")
public class LoseWeightPushRankingFragment extends LoseWeightRankingFragment {
    private static final int REQ_CODE_RECORD = 32834;

    public void gotoTipDetail() {
        // The plan is looked up by tip id, not by program id.
        ProgramPlan proxy = HealthPlanPushManager.getInstance().getProgram(this.mTipId);
        if (proxy == null) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from the application context.
            Router.openWithFlags(getAppContext(), "garsavio://main/", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            // Only the id, type, title and tip id are filled in, so the tip page receives no other
            // program data.
            HealthProgram program = new HealthProgram();
            program.setId(proxy.getPlanId());
            program.setType("jianfei");
            program.setTitle(proxy.getTitle());
            ProgramTip tip = new ProgramTip();
            tip.setId(this.mTipId);
            program.setTip(tip);
            // The current activity is finished before the tip page starts, so going back from the
            // tip page does not return to this screen.
            getActivity().finish();
            // The page URL is built from the online host and both ids. For example, program 12 and
            // tip 5 give the host followed by /webapp/health_program/12/tip/5/. Locale.US keeps
            // the digits ASCII.
            Intent intent = ActivityNavigator.buildIntent(getActivity(), HealthProgramTipActivity.class, "hp7", program, "z6", program.getTitle(), "z5", String.format(Locale.US, "%s/webapp/health_program/%d/tip/%d/", new Object[]{HostConfig.getInstance(getAppContext()).onlineHost(), this.mProgramId, Integer.valueOf(this.mTipId)}));
            intent.setAction("me.garsavio.GarsavioApp.ActionFromPull");
            startActivity(intent);
        }
    }

    @MethodId(idStr = "loseweightranking_btn_record")
    protected void onClickRecord(View v) {
        // Opened for a result under REQ_CODE_RECORD, which onActivityResult matches. The program
        // and tip ids are passed through to the record screen.
        ActivityNavigator.openForResult(this, REQ_CODE_RECORD, LoseWeightRecordActivity.class, "hp5", this.mProgramId, "hp6", Integer.valueOf(this.mTipId), "return_immediately", Boolean.valueOf(true));
    }

    @MethodId(idStr = "loseweightranking_btn_later")
    protected void onClickLater(View v) {
        gotoTipDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result or request code goes to the base class, which also forwards share
        // results.
        if (requestCode != REQ_CODE_RECORD || resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        getActivity().finish();
        // After a successful record, this continues exactly as the later button does, passing no
        // view.
        onClickLater(null);
    }

    @Override
    protected boolean shouldShowSplash() {
        // Overrides the base class default of true.
        return false;
    }
}

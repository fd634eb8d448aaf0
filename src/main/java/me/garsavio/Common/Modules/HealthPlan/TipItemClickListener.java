/*
 * Opens the web page of a tapped plan tip. From the fragment's plan id and type and the tip's
 * title and id, it builds a HealthProgram holding one ProgramTip. It then starts the tip activity
 * with the program, its title and a tip URL under the keys "hp7", "z6" and "z5".
 */
package me.garsavio.Common.Modules.HealthPlan;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

import me.garsavio.Common.Activities.MediaCenter.HealthProgramTipActivity;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.healthprogram2.ProgramTip;
import me.garsavio.Common.Modules.HealthPlan.model.Plan.PlanTip;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class TipItemClickListener implements AdapterView.OnItemClickListener {
    final HealthPlanTipsFragment fragment;

    TipItemClickListener(HealthPlanTipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mPlanType stays empty until the plan-list callback finds the fragment's plan, so taps
        // made before that, or after no plan matched, are ignored.
        if (!TextUtils.isEmpty(this.fragment.mPlanType)) {
            // the list has a header row, so adapter items start one position later
            Object item = this.fragment.mAdapter.getItem(position - 1);
            if (item instanceof PlanTip) {
                HealthProgram program = new HealthProgram();
                program.setId(Integer.valueOf(this.fragment.mPlanId));
                program.setType(this.fragment.mPlanType);
                program.setTitle(((PlanTip) item).getTitle());
                ProgramTip tip = new ProgramTip();
                tip.setId(((PlanTip) item).getTipId());
                program.setTip(tip);
                // Locale.US keeps the numbers in ASCII digits; with host H, plan id 7 and tip id
                // 42, the URL is H/webapp/health_program/7/tip/42/.
                ActivityNavigator.open(this.fragment.getActivity(), HealthProgramTipActivity.class, "hp7", program, "z6", program.getTitle(), "z5", String.format(Locale.US, "%s/webapp/health_program/%d/tip/%d/", new Object[]{HostConfig.getInstance(this.fragment.getAppContext()).onlineHost(), Integer.valueOf(program.getId()), Integer.valueOf(((PlanTip) item).getTipId())}));
            }
        }
    }
}

/*
 * Starts the subscribe flow for the described program with request code 512, and picks the target
 * by program type.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.view.View;

import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightSubscribeActivity;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

final class ProgramSubscribeClickListener implements View.OnClickListener {

    final HealthProgramDescActivity activity;

    ProgramSubscribeClickListener(HealthProgramDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // isYuer is checked first and goes through a router URI. isJianFei opens
        // LoseWeightSubscribeActivity, and a program that is neither does nothing.
        if(this.activity.mProgram.isYuer()) {
            Router.or(this.activity, "garsavio://mediacenter/healthprogram_subscribe/", 512, "z0", this.activity.mProgram.getId());
        } else if(this.activity.mProgram.isJianFei()) {
            ActivityNavigator.or(this.activity, 512, LoseWeightSubscribeActivity.class, "z0", this.activity.mProgram.getId());
        }

    }
}

/*
 * Opens a subscribe screen for the HealthProgram stored in the clicked view's tag and passes the
 * program's id as an Integer. isYuer is checked before isJianFei, so a program with both flags
 * goes to HealthProgramSubscribeActivity; with neither flag, the click does nothing.
 */
package me.garsavio.Common.healthprogram;

import android.view.View;

import me.garsavio.Common.Activities.MediaCenter.HealthProgramSubscribeActivity;
import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightSubscribeActivity;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class SubscribeClickListener implements View.OnClickListener {
    final HealthProgramAdapter adapter;

    SubscribeClickListener(HealthProgramAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        HealthProgram hp = (HealthProgram) v.getTag();
        if (hp.isYuer()) {
            ActivityNavigator.open(this.adapter.getContext(), HealthProgramSubscribeActivity.class, "z0", Integer.valueOf(hp.getId()));
        } else if (hp.isJianFei()) {
            ActivityNavigator.open(this.adapter.getContext(), LoseWeightSubscribeActivity.class, "z0", Integer.valueOf(hp.getId()));
        }
    }
}

/*
 * Narrows a plan-list response down to one plan's tips before passing it on. It stores the full
 * list on the fragment. When a plan's id matches the fragment's plan id, it also records that
 * plan's type there. It then hands the wrapped listener a new result that holds only that plan's
 * tip list, and forwards failures to the listener unchanged.
 */
package me.garsavio.Common.Modules.HealthPlan;

import java.util.ArrayList;

import me.garsavio.Common.Modules.HealthPlan.model.Plan;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

final class PlansLoadCallback implements OperationCallback {
    final OperationCallback listener;
    final HealthPlanTipsFragment fragment;

    PlansLoadCallback(HealthPlanTipsFragment fragment, OperationCallback operationCallback) {
        this.fragment = fragment;
        this.listener = operationCallback;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, OperationResult result) {
        this.fragment.mPlansList = (ArrayList) result.getData();
        // An empty list returns here, so the listener receives no success call at all for this
        // response.
        if (this.fragment.mPlansList.size() == 0) {
            return;
        }
        // hand on the tips of the plan whose id matches the fragment's plan id
        int si = 0;
        while (si < this.fragment.mPlansList.size()) {
            // Plan ids are ints while the fragment's id is a String, so each id is turned into
            // text first; for example, id 7 matches "7" but not "07".
            if (String.valueOf(((Plan) this.fragment.mPlansList.get(si)).getPlanId()).equals(this.fragment.mPlanId)) {
                this.fragment.mPlanType = ((Plan) this.fragment.mPlansList.get(si)).getPlanType();
                this.listener.operationExecutedSuccess(op, new OperationResult(((Plan) this.fragment.mPlansList.get(si)).getTipList()));
                return;
            }
            si++;
        }
        // No plan matched: the listener still gets a success call, with an empty tip list, and
        // mPlanType keeps whatever value it had before.
        this.listener.operationExecutedSuccess(op, new OperationResult(new ArrayList()));
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception exception) {
        this.listener.operationExecutedFailed(op, exception);
    }
}

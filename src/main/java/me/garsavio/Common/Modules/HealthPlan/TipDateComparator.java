/*
 * Puts plan tips in descending date order: compare returns the rhs date minus the lhs date, so
 * dates 5 and 9 give 4 and the tip dated 9 comes first.
 */
package me.garsavio.Common.Modules.HealthPlan;

import java.util.Comparator;

import me.garsavio.Common.Modules.HealthPlan.model.Plan.PlanTip;

final class TipDateComparator implements Comparator {
    final HealthPlanTipsFragment fragment;

    TipDateComparator(HealthPlanTipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // sorts tips by date, descending
        return ((PlanTip) rhs).getDate() - ((PlanTip) lhs).getDate();
    }
}

/*
 * Shows one plan tip in a list row: the holder names the tip row layout and fills the two bound
 * text views from the tip, the title view from getTitle and the content view from getMessage,
 * looking each view up by the id string in its annotation.
 */
package me.garsavio.Common.Modules.HealthPlan;

import android.content.Context;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.Common.Modules.HealthPlan.model.Plan.PlanTip;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class PlanTipCell extends ItemHolder<PlanTip> {
    @ViewBinding(idStr = "cell_health_plan_tip_textview_content")
    private TextView mContentView;
    @ViewBinding(idStr = "cell_health_plan_tip_textview_title")
    private TextView mTitleView;

    @Override
    public int getViewLayout(PlanTip item) {
        return LayoutRes.cell_health_plan_tip;
    }

    @Override
    protected void setData(Context context, PlanTip data) {
        this.mTitleView.setText(data.getTitle());
        this.mContentView.setText(data.getMessage());
    }
}

/*
 * Renders the coin task list as one row per CoinTask and reuses row views through a view holder
 * stored in each view's tag. getView fills in the name, the reward and the finished state. It then
 * calls setClick, which picks the click target from the task's attribute and can override the goto
 * and status visibility that was just set. The click listeners receive the adapter itself and read
 * its context to start the next screen.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.ViewBinder;

public final class CoinTaskAdapter extends BaseAdapter {
    private ArrayList<CoinTask> data;
    private LayoutInflater inflater;
    /**
     * Package-visible so the click listeners can launch screens from it. DownloadAppsClickListener
     * casts it to Activity, so the adapter must be built with an Activity context.
     */
    Context context;

    public CoinTaskAdapter(Context context, ArrayList<CoinTask> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Runs after getView has set visibility, so for the three known attributes these goto and
     * status settings win, even on a finished row. 0 is View.VISIBLE. Any other attribute gets a
     * null listener, so a recycled view does not keep the previous row's click.
     */
    private void setClick(CoinTask paramCoinTask, View paramView) {
        CoinTaskViewHolder localFelinaeViewHolder = (CoinTaskViewHolder) paramView.getTag();
        if (paramCoinTask.attribute.equals("SUBSCRIBE_HEALTH_PROGRAM")) {
            paramView.setOnClickListener(new HealthToolsClickListener(this));
            localFelinaeViewHolder.gotoView.setVisibility(View.GONE);
            localFelinaeViewHolder.statusView.setVisibility(0);
        } else if (paramCoinTask.attribute.equals("INSTALL_APP")) {
            paramView.setOnClickListener(new DownloadAppsClickListener(this));
            localFelinaeViewHolder.gotoView.setVisibility(0);
            localFelinaeViewHolder.statusView.setVisibility(View.GONE);
        } else if (paramCoinTask.attribute.equals("INVITE_VIP")) {
            // INVITE_VIP tasks must carry a finish status. Its two flags are copied into the
            // listener at bind time.
            boolean finished = paramCoinTask.getFinishStatus().isFinishedWX;
            boolean isFinishedSMS = paramCoinTask.getFinishStatus().isFinishedSMS;
            paramView.setOnClickListener(new InviteClickListener(this, isFinishedSMS, finished));
            localFelinaeViewHolder.gotoView.setVisibility(0);
            localFelinaeViewHolder.statusView.setVisibility(View.GONE);
        } else {
            paramView.setOnClickListener(null);
        }
    }

    public final int getCount() {
        return this.data.size();
    }

    public final Object getItem(int paramInt) {
        return this.data.get(paramInt);
    }

    /**
     * Positions double as ids, so ids do not stay with an item when the list changes.
     */
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
        CoinTaskViewHolder viewHolder = null;
        // A new row is inflated and bound once. Recycled rows reuse the holder from their tag, so
        // that tag must always be a CoinTaskViewHolder.
        if (convertView == null) {
            convertView = this.inflater.inflate(AppResources.LayoutRes.cell_mytask_today_task, null);
            viewHolder = new CoinTaskViewHolder();

            ViewBinder.bindView(convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CoinTaskViewHolder) convertView.getTag();
        }

        final CoinTask item = (CoinTask) getItem(paramInt);
        viewHolder.nameView.setText(item.name + "");
        viewHolder.coinNumView.setText("+" + item.coinNum);
        // A row shows as done only when isFinished is set and there is no per-channel finish
        // status. Example: isFinished true with a FinishStatus present takes the else branch and
        // is drawn as open.
        if ((item.isFinished) && (item.getFinishStatus() == null)) {
            viewHolder.coinNumView.setChecked(true);
            viewHolder.checkBox.setChecked(true);
            viewHolder.finishedIcon.setVisibility(View.VISIBLE);
            viewHolder.statusView.setVisibility(View.INVISIBLE);
            viewHolder.gotoView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.gotoView.setVisibility(View.GONE);
            viewHolder.coinNumView.setChecked(false);
            viewHolder.checkBox.setChecked(false);
            viewHolder.finishedIcon.setVisibility(View.INVISIBLE);
            viewHolder.statusView.setVisibility(View.VISIBLE);
        }
        setClick(item, convertView);

        return convertView;
    }

    /**
     * ViewBinder.bindView fills these fields from the idStr names in the inflated cell layout.
     */
    private static final class CoinTaskViewHolder
    {
        @ ViewBinding(idStr = "todaytask_cb_dot")
        protected CheckBox checkBox;
        @ ViewBinding(idStr = "todaytask_iv_finished")
        protected ImageView finishedIcon;
        @ ViewBinding(idStr = "todaytask_tv_goto")
        protected TextView gotoView;
        @ ViewBinding(idStr = "todaytask_tv_coin_num")
        protected CheckedTextView coinNumView;
        @ ViewBinding(idStr = "todaytask_tv_name")
        protected TextView nameView;
        @ ViewBinding(idStr = "todaytask_tv_status")
        protected TextView statusView;

        private CoinTaskViewHolder() {
        }
    }
}

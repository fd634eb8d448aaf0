/*
 * Supplies rows to the experts screen's drop-down lists in one of two modes fixed by the
 * constructor. Type 0 shows plain sort labels from a string array. Type 1 shows clinic names with
 * icons from a ClinicInfo list. Rows reuse recycled views through a ViewHolder stored in the view
 * tag.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts.ListPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.model.ClinicDefaults;
import me.garsavio.Common.model.ClinicInfo;

public final class ConsultationSpinnerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ClinicInfo> clinicList;
    private String[] sortList;
    /**
     * Mode 0 sets only sortList and leaves clinicList null, and mode 1 is the reverse, so code
     * must not read the field the other mode uses.
     */
    private int type;

    public ConsultationSpinnerAdapter(Context context, ArrayList<ClinicInfo> clinicList) {
        this.type = 1;
        this.context = context;
        this.clinicList = clinicList;
    }

    public ConsultationSpinnerAdapter(Context context, String[] sortList) {
        this.type = 0;
        this.context = context;
        this.sortList = sortList;
    }

    @Override
    public final int getCount() {
        if (this.type == 0) {
            return this.sortList.length;
        }
        return this.clinicList.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for every position, so click handling reads data from the backing list or
        // array by position instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means layout params from the root of the layout file
            // are not applied.
            convertView = LayoutInflater.from(this.context).inflate(AppResources.LayoutRes.cell_consultation_item, null);
            viewHolder.label = (TextView)convertView.findViewById(AppResources.IdRes.cell_consultation_item_text);
            viewHolder.icon = (ImageView)convertView.findViewById(AppResources.IdRes.cell_consultation_item_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        if (this.type == 0) {
            viewHolder.label.setText(this.sortList[position]);
        } else {
            ClinicInfo clinicInfo = this.clinicList.get(position);
            viewHolder.label.setText(clinicInfo.getClinicName());
            // Row 0 holds the all-clinics entry with id 0 that ExpertsListActivity prepends, so it
            // gets a fixed icon. Every other row indexes clinicIcons by id minus one, so clinic id
            // 3 uses clinicIcons[2].
            if (position == 0) {
                viewHolder.icon.setImageResource(AppResources.DrawableRes.clinic_00_icon);
            } else {
                viewHolder.icon.setImageResource(ClinicDefaults.clinicIcons[clinicInfo.getClinicId()-1]);
            }
            // The icon is only made visible in clinic mode; in sort mode its visibility is left as
            // the layout defines it.
            viewHolder.icon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
    }
}

/*
 * Binds a ClinicInfo to a list row showing the clinic name with a left-hand icon chosen by clinic
 * id.
 */
package me.garsavio.Common.cell;

import android.content.Context;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.model.ClinicDefaults;
import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class ClinicCell extends ItemHolder<ClinicInfo> {

    @ViewBinding(idStr = "cell_clinics_list")
    private TextView clinicName;

    @Override
    public int getViewLayout(ClinicInfo clinicInfo) {
        return AppResources.LayoutRes.cell_clinics_list;
    }

    @Override
    protected void setData(Context context, ClinicInfo clinicInfo) {
        clinicName.setText(clinicInfo.getClinicName());
        // Ids 1 to 18 index clinicIcons at id - 1, so id 1 uses index 0 and id 18 uses index 17;
        // 0, negatives and 19 upward get the generic icon.
        if ((clinicInfo.getClinicId() >= 19) || (clinicInfo.getClinicId() <= 0)) {
            clinicName.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.clinic_00_icon, 0, 0, 0);
            return;
        }
        clinicName.setCompoundDrawablesWithIntrinsicBounds(ClinicDefaults.clinicIcons[clinicInfo.getClinicId() - 1], 0, 0, 0);
    }

}

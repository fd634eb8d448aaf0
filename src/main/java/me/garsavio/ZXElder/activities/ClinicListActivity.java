/*
 * Lists the configured clinics two to a row. Each row cell is inflated from a layout, and its two
 * buttons get a clinic's icon, name and a click handler that opens that clinic's terms page. The
 * title is set on each resume, and a separate button opens a download address through
 * PhoneUtils.viewUri.
 */
package me.garsavio.ZXElder.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.Common.model.ClinicDefaults;
import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.ZXElder.R;

/**
 * 类说明：科室列表
 */
@PageId(id = R.layout.activity_clinic_list)
public class ClinicListActivity extends CYSupportActivity {

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        LinearLayout container = (LinearLayout) findViewById(R.id.clinic_layout_container);
        List<ClinicInfo> clinicList = AppConfigManager.getInstance().getClinicList();
        // Steps by two so each inflated cell holds clinics i and i+1; with five clinics the cells
        // hold 0–1, 2–3 and 4.
        for (int i = 0; i < clinicList.size(); i += 2) {
            View viewCell = getLayoutInflater().inflate(R.layout.view_clinics_cell, null);
            if (i < clinicList.size()) {
                final ClinicInfo clinic_1 = clinicList.get(i);
                TextView txvClinicCell = (TextView) viewCell.findViewById(R.id.clinic_button_1);
                // Icons are looked up by clinic id minus one, so ids must start at 1 and stay
                // within the icon array; id 3 takes clinicIcons[2].
                txvClinicCell.setCompoundDrawablesWithIntrinsicBounds(0, ClinicDefaults.clinicIcons[clinicList.get(i).getClinicId() - 1], 0,
                        0);
                txvClinicCell.setText(clinicList.get(i).getClinicName());
                txvClinicCell.setOnClickListener(new ClinicButton1Listener(this, clinic_1));
            }
            // With an odd count, the last cell's second button keeps its layout defaults and gets
            // no listener.
            if (i + 1 < clinicList.size()) {
                final ClinicInfo clinic_2 = clinicList.get(i + 1);
                TextView txvClinicCell = (TextView) viewCell.findViewById(R.id.clinic_button_2);
                txvClinicCell
                        .setCompoundDrawablesWithIntrinsicBounds(0, ClinicDefaults.clinicIcons[clinicList.get(i + 1).getClinicId() - 1], 0, 0);
                txvClinicCell.setText(clinicList.get(i + 1).getClinicName());
                txvClinicCell.setOnClickListener(new ClinicButton2Listener(this, clinic_2));
            }
            container.addView(viewCell);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getCYSupportActionBar().setTitle("科室列表");
    }

    @MethodId(id = R.id.clinic_button_download)
    public void onClickDownload(View view) {
        PhoneUtils.viewUri(this, "http://www.app-download.example/download/app/latest/?from=101");
    }
}

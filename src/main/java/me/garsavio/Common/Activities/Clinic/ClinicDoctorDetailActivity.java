/*
 * Shows a doctor's profile page. onContinueCreate hides the body view and, when the routed doctor
 * id is present, sends a DoctorRequest through the scheduler. DoctorDetailCallback receives the
 * reply and calls setDoctorInfo, which fills the text views and the avatar and then reveals the
 * body. When clinic hours are present, setDoctorInfo formats them with parseClinicalTime, which
 * builds ClinicTimeSlot records, orders them with TimeSlotComparator and turns each one into a
 * labeled line using the WeekDay and Time tables.
 */
package me.garsavio.Common.Activities.Clinic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.request.DoctorRequest;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_doctor_detail")
@Route(url = "garsavio://clinic/doctor/detail/")
public class ClinicDoctorDetailActivity extends CYSupportNetworkActivity {

    @ViewBinding(idStr = "doctordetail_layout_body")
    protected View mBodyView = null;

    /**
     * Doctor id read from the routed launch data under key f4; when it is null or empty no request
     * is sent and the body stays invisible.
     */
    @PrefKey(key = "f4")
    protected String mDoctorId = null;

    /**
     * Indexed by weekday minus one, so parsed weekdays must be 1 to 7, Monday first; any other
     * value throws inside parseClinicalTime and makes it return null.
     */
    private static String[] WeekDay = new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
    /**
     * Indexed by period minus one, matching the period codes 1, 2 and 3 that parseClinicalTime
     * assigns.
     */
    private static String[] Time = new String[] { "上午", "下午", "晚上" };

    /**
     * One parsed clinic entry; weekDay is 1-based and period is 1, 2 or 3, the two fields
     * TimeSlotComparator orders by.
     */
    static final class ClinicTimeSlot {
        public int weekDay;
        public int period;
        public String detail;
    }

    private void loadDoctorDetail() {
        if (TextUtils.isEmpty(mDoctorId))
            return;

        // The callback holds this activity and calls back into setDoctorInfo on success or shows a
        // toast on failure.
        getScheduler().sendOperation(new DoctorRequest(mDoctorId, new DoctorDetailCallback(this)));
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        // Stays hidden until setDoctorInfo makes it visible, so partly filled fields are not
        // shown.
        mBodyView.setVisibility(View.INVISIBLE);
        setTitle("认证信息");

        loadDoctorDetail();
    }

    // entries are separated by '^', each entry holds "period\tweekday\tdetail"
    private String parseClinicalTime(String time) {
        // Any failure while parsing, such as a missing field, a non-numeric weekday or a weekday
        // outside 1 to 7, lands in the catch and yields null instead of partial text. Example:
        // "morning\t2\tA^evening\t1\tB" gives slots (2,1) and (1,3), which sort by keys 21 and 13,
        // so the Monday evening B line comes first and the Tuesday morning A line second.
        try {
            String[] items = time.split("\\^");
            List<ClinicTimeSlot> clinicTime = new LinkedList<ClinicTimeSlot>();

            for (String item : items) {
                // Skips empty pieces, such as the one after a trailing '^'.
                if (item.length() == 0)
                    continue;
                String[] times = item.split("\t");

                ClinicTimeSlot ct = new ClinicTimeSlot();
                ct.weekDay = Integer.parseInt(times[1]);
                if (times[0].equalsIgnoreCase("morning")) {
                    ct.period = 1;
                } else if (times[0].equalsIgnoreCase("afternoon")) {
                    ct.period = 2;
                } else {
                    // Any period word other than morning or afternoon, compared ignoring case, is
                    // taken as the evening slot.
                    ct.period = 3;
                }
                ct.detail = times[2];
                clinicTime.add(ct);
            }

            Collections.sort(clinicTime, new TimeSlotComparator(this));

            StringBuilder sb = new StringBuilder();
            for (int i=0; i < clinicTime.size(); i++) {
                final ClinicTimeSlot slot = clinicTime.get(i);
                sb.append(WeekDay[slot.weekDay-1]);
                sb.append("\t");
                sb.append(Time[slot.period-1]);
                sb.append("\t");
                sb.append(slot.detail);
                // Lines are joined with newlines, and no newline follows the last one.
                if (i < clinicTime.size()-1) {
                    sb.append("\n");
                }
            }
            return sb.toString();

        } catch (Exception ex) {
            return null;
        }
    }

    protected void setDoctorInfo(DoctorRequest.DoctorInfo info) {
        // set doctor info
        ((TextView) findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.doctor_detail_textview_name)).setText(info
                .getDoctorName());
        TextView tvDoctorTitle = ((TextView) findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.doctor_detail_textview_title));
        tvDoctorTitle.setText(info.getDoctorTitle());
        tvDoctorTitle.setText(info.getDoctorTitle() + "/" + info.getDepartment());
        ((TextView) findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.doctor_detail_textview_hospital)).setText(info
                .getHospital().getHospitalName());

        ((TextView) findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.doctordetail_textview_personal_info))
                .setText(info.getIntroduction());
        ((TextView) findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.doctordetail_textview_speciality)).setText(info
                .getSpeciality());
        ((TextView) findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.doctordetail_textview_working_address))
                .setText(info.getHospital().getHospitalAddr());

        WebImageView personImageView = (WebImageView) findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.doctor_detail_webimageview_avatar);
        personImageView.setNeedEncrypt(false);
        personImageView.setImageURL(info.getImageUrl(), getApplicationContext());
        // Reveals the body that onContinueCreate hid, once every field has been set.
        findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.doctordetail_layout_body).setVisibility(View.VISIBLE);

        // clinic hours
        String time = info.getClinicalTime().trim();
        // The hours block is shown only when the trimmed text is non-empty; otherwise GONE removes
        // it from the layout.
        if (!TextUtils.isEmpty(time)) {
            findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.doctordetail_layout_hours).setVisibility(View.VISIBLE);
            ((TextView) findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.doctordetail_textview_working_hours)).setText(parseClinicalTime(time));
        } else {
            findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.doctordetail_layout_hours).setVisibility(View.GONE);
        }

    }
}

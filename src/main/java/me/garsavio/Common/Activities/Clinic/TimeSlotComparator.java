/*
 * Orders parsed clinic time slots by weekday, then by period, for parseClinicalTime.
 */
package me.garsavio.Common.Activities.Clinic;

import java.util.Comparator;

final class TimeSlotComparator implements Comparator {
    final ClinicDoctorDetailActivity activity;

    TimeSlotComparator(ClinicDoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {

        ClinicDoctorDetailActivity.ClinicTimeSlot a = (ClinicDoctorDetailActivity.ClinicTimeSlot) lhs;
        ClinicDoctorDetailActivity.ClinicTimeSlot b = (ClinicDoctorDetailActivity.ClinicTimeSlot) rhs;
        // Weekday times 10 plus period keeps the period in the lower digit, since it is only 1 to
        // 3; Monday evening gives 13 and Tuesday morning gives 21, so 13 sorts first.
        int lkey = a.weekDay * 10 + a.period;
        int rkey = b.weekDay * 10 + b.period;
        if (lkey > rkey) {
            return 1;
        } else if (lkey < rkey) {
            return -1;
        } else {
            return 0;
        }
    }
}

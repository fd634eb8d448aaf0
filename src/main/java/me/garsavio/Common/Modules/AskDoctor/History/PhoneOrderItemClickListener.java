/*
 * Handles taps on rows in PhoneOrdersFragment. It marks the order as viewed, then opens the
 * payment screen for status 1 or the problem detail screen for any other status.
 */
package me.garsavio.Common.Modules.AskDoctor.History;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.Activities.AskDoctor.MineProblemDetailActivity;
import me.garsavio.Common.Modules.Clinics.Doctors.Ask.DoctorPhoneAskPayActivity;
import me.garsavio.Common.model.DoctorOrder;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class PhoneOrderItemClickListener implements AdapterView.OnItemClickListener {

    final PhoneOrdersFragment fragment;
    PhoneOrderItemClickListener(PhoneOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MultiTypeListAdapter adapter = (MultiTypeListAdapter) parent.getAdapter();
        DoctorOrder order = (DoctorOrder) adapter.getItem((int) id);
        // The flag changes only on the in-memory order. PhoneOrderCell reads it on the next bind
        // and hides the badge unless the status is 1 or 4.
        if (!order.isViewed()) {
            order.setIsViewed(true);
        }

        // Status 1 opens DoctorPhoneAskPayActivity with the order, doctor and problem ids, the
        // date and time parts and the doctor name. Every other status opens
        // MineProblemDetailActivity with the problem id and h0 set to 1.
        if (order.getStatus() == 1) {
            // Order time is "date time"; split it at the space
            int index = order.getTime().indexOf(" ");
            // The time must contain a space. h12 receives the text before the first space and h13
            // receives everything after it.
            ActivityNavigator.open(this.fragment.getActivity(), DoctorPhoneAskPayActivity.class, "h14", order.getOrderId(), "f4", order.getDoctorId(), "f1", order.getProblemId(), "h12", order.getTime().substring(0, index), "h13", order.getTime().substring(index + 1), "f5", order.getDoctorName());
        } else {
            ActivityNavigator.open(this.fragment.getActivity(), MineProblemDetailActivity.class, "f1", order.getProblemId(), "h0", 1);
        }
    }
}

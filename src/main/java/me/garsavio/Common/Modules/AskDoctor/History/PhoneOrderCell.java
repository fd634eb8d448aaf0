/*
 * List row holder for one phone order. setData shows the doctor's name, title and portrait, a
 * status label and description chosen from the order's status code, a state badge and the order
 * time. Tapping the portrait opens the doctor's page through PhoneOrderDoctorClickListener, which
 * captures the doctor id at bind time.
 */
package me.garsavio.Common.Modules.AskDoctor.History;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.model.DoctorOrder;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class PhoneOrderCell extends ItemHolder<DoctorOrder> {
    @ViewBinding(idStr = "phoneorder_textview_doc_name")
    TextView nameView;
    @ViewBinding(idStr = "phoneorder_textview_doc_title")
    TextView titleView;
    @ViewBinding(idStr = "phoneorder_webimageview_portrait")
    WebImageView portraitView;
    @ViewBinding(idStr = "phoneorder_textview_desc")
    TextView descView;
    @ViewBinding(idStr = "phoneorder_textview_state")
    TextView stateView;
    @ViewBinding(idStr = "phoneorder_textview_time")
    TextView timeView;
    @ViewBinding(idStr = "phoneorder_imageview_state")
    ImageView stateImageView;

    @Override
    public int getViewLayout(DoctorOrder order) {
        return AppResources.LayoutRes.cell_phone_order_list;
    }

    @Override
    protected void setData(Context context, DoctorOrder order) {
        this.nameView.setText(order.getDoctorName());
        this.titleView.setText(order.getDoctorTitle());
        this.portraitView.setDefaultResourceId(AppResources.DrawableRes.default_doc_portrait);
        // The portrait loads with the row's own context, and setNeedEncrypt(false) is applied
        // after the URL is set.
        this.portraitView.setImageURL(order.getDoctorImageUrl(), context);
        this.portraitView.setNeedEncrypt(false);
        String dId = order.getDoctorId();
        // A fresh listener is created on each bind and replaces the previous one. A view bound
        // again therefore opens the doctor of the order it now shows.
        this.portraitView.setOnClickListener(new PhoneOrderDoctorClickListener(this, context, dId));
        // The badge is hidden (8 is View.GONE) only for a viewed order whose status is neither 1
        // nor 4. Otherwise it is shown (0 is View.VISIBLE). For example, a viewed order with
        // status 5 hides it, while a viewed order with status 4 or any unviewed order shows it.
        if (order.isViewed() && order.getStatus() != 4 && order.getStatus() != 1) {
            this.stateImageView.setVisibility(8);
        } else {
            this.stateImageView.setVisibility(0);
        }

        // The state field names the status; the description shows the problem title or unpaid hint.
        switch (order.getStatus()) {
            // Status 1 uses a fixed unpaid description in place of the problem title. Statuses 2
            // to 5 all show the title.
            case 1:
                this.descView.setText(AppResources.StringRes.phoneorder_desc_unpaid);
                this.stateView.setText(AppResources.StringRes.phoneorder_state_unpaid);
                break;
            case 2:
                this.stateView.setText(AppResources.StringRes.phoneorder_state_declined);
                this.descView.setText(order.getProblemTitle());
                break;
            case 3:
                this.stateView.setText(AppResources.StringRes.phoneorder_state_unconfirmed);
                this.descView.setText(order.getProblemTitle());
                break;
            case 4:
                this.stateView.setText(AppResources.StringRes.phoneorder_state_scheduled);
                this.descView.setText(order.getProblemTitle());
                break;
            case 5:
                this.stateView.setText(AppResources.StringRes.phoneorder_state_finished);
                this.descView.setText(order.getProblemTitle());
        }

        // The time is set for every status. A code outside 1 to 5 matches no case and leaves the
        // state and description views with whatever they held before.
        this.timeView.setText(order.getTime());
    }
}

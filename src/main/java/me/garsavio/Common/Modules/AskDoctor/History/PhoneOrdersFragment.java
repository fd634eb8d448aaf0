/*
 * Lists the user's phone orders in one request. Paging is switched off both in isLoadMoreEnabled
 * and on the list view, and the batch size is the largest int, so the base class loads everything
 * through UserOrderListRequest. Rows are drawn by PhoneOrderCell and taps go to
 * PhoneOrderItemClickListener.
 */
package me.garsavio.Common.Modules.AskDoctor.History;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.model.DoctorOrder;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.UserOrderListRequest;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

public class PhoneOrdersFragment extends RemoteDataList2Fragment {

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected int getBatchSize() {
        // Integer.MAX_VALUE serves as the batch size because the request below takes no paging
        // values and returns the whole list.
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean silenceLoad() {
        return true;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        this.getListView().setLoadMoreEnabled(false);
        this.getListView().setDividerHeight(0);
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int offset, int batchSize) {
        // Only the offset is used, to build the base class's callback. The request itself receives
        // neither offset nor batch size.
        return new UserOrderListRequest(this.getWebOperationCallback(offset));
    }

    @Override
    protected MultiTypeListAdapter getListAdapter() {
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(this.getActivity());
        adapter.setHolderForObject(DoctorOrder.class, PhoneOrderCell.class);
        return adapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new PhoneOrderItemClickListener(this);
    }
}

/*
 * Loads the health tools from the server and shows them under a banner image. The base fragment
 * calls getListAdapter for an adapter that draws each HealthToolItem with HealthToolCell,
 * getLoadDataWebOperation for the list request and getOnItemClickListener for taps. A tool screen
 * that returns RESULT_OK for request 512 triggers a reload.
 */
package me.garsavio.Common.Modules.HealthTools;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;

import me.garsavio.GarsavioDoctor.AppResources.DimenIds;
import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.Modules.HealthTools.model.HealthToolItem;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request2.ObjectListRequest;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

public class HealthToolsListFragment extends RemoteDataList2Fragment {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 512 matches the request code used by HealthToolItemClickListener; any other result
        // leaves the list as it is.
        if (requestCode == 512 && resultCode == Activity.RESULT_OK) {
            loadDataList(false, false);
        }
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new HealthToolItemClickListener(this);
    }

    @Override
    protected boolean silenceLoad() {
        return true;
    }

    @Override
    protected MultiTypeListAdapter getListAdapter() {
        // The banner is added as a header, which is why the click listener reads items at position
        // minus one.
        MultiTypeListAdapter multiTypeListAdapter = new MultiTypeListAdapter(getActivity());
        multiTypeListAdapter.setHolderForObject(HealthToolItem.class, HealthToolCell.class);
        ImageView bannerView = new ImageView(getActivity());
        bannerView.setBackgroundResource(DrawableRes.background_white);
        bannerView.setScaleType(ImageView.ScaleType.CENTER);
        bannerView.setImageResource(DrawableRes.health_tools_banner);
        // Padding is margin10 above and below and zero at the sides, so the centered banner image
        // gets space only above and below it.
        bannerView.setPadding(0, getResources().getDimensionPixelSize(DimenIds.margin10), 0, getResources().getDimensionPixelSize(DimenIds.margin10));
        multiTypeListAdapter.addHeader(bannerView);
        return multiTypeListAdapter;
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int requestType, int start) {
        // Every load asks the same path for the whole list; requestType only chooses the callback
        // that receives the result.
        return new ObjectListRequest("/api/health_tools/list", HealthToolItem.class, getWebOperationCallback(requestType));
    }
}

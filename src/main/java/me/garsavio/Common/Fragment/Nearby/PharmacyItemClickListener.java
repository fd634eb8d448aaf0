/*
 * Opens the tapped pharmacy's converted position in a map app through a geo URI, and shows a toast
 * if no app can take it.
 */
package me.garsavio.Common.Fragment.Nearby;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.medical.nearby.ItemWithDistance;

final class PharmacyItemClickListener implements AdapterView.OnItemClickListener {
    final NearbyPharmacyFragment fragment;

    PharmacyItemClickListener(NearbyPharmacyFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List row 1 maps to adapter item 0 because of the one-row shift.
        ItemWithDistance pharmacy = (ItemWithDistance) this.fragment.mAdapter.getItem(position - 1);
        // The point holds the converted coordinates written by PharmacyCoordCallback, formatted
        // with six decimals and a period separator.
        String loc = String.format(Locale.US, "geo:%.6f,%.6f", Double.valueOf(pharmacy.getPoint().getLatitude()), Double.valueOf(pharmacy.getPoint().getLongitude()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loc));
        try {
            this.fragment.startActivity(intent);
        } catch (Exception e) {
            this.fragment.showToast(R.string.nearby_pharmacy_no_map_app);
        }
    }
}

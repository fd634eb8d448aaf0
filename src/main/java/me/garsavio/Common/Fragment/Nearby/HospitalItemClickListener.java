/*
 * Opens the tapped hospital in whatever map app handles a geo URI, and shows a toast when none
 * does.
 */
package me.garsavio.Common.Fragment.Nearby;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.medical.nearby.Hospital;

final class HospitalItemClickListener implements AdapterView.OnItemClickListener {
    final NearbyHospitalFragment fragment;

    HospitalItemClickListener(NearbyHospitalFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hospital place = (Hospital) this.fragment.mAdapter.getItem(position - 1);
        // Locale.US keeps a period as the decimal separator; latitude 31.2304 and longitude
        // 121.4737 give "geo:31.230400,121.473700".
        String loc = String.format(Locale.US, "geo:%.6f,%.6f", Double.valueOf(place.getLatitude()), Double.valueOf(place.getLongitude()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loc));
        // startActivity throws when no installed app accepts the intent, and the catch turns that
        // into a message instead of a crash.
        try {
            this.fragment.startActivity(intent);
        } catch (Exception e) {
            this.fragment.showToast(R.string.nearby_pharmacy_no_map_app);
        }
    }
}

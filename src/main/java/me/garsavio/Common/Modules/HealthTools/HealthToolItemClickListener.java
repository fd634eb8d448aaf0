/*
 * Opens the screen for a tapped health tool. The tapped row is looked up in the list's adapter,
 * the item builds its own Intent, and the fragment starts it with request code 512 so that its
 * onActivityResult can reload the list.
 */
package me.garsavio.Common.Modules.HealthTools;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.Modules.HealthTools.model.HealthToolItem;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

final class HealthToolItemClickListener implements AdapterView.OnItemClickListener {
    final HealthToolsListFragment fragment;

    HealthToolItemClickListener(HealthToolsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MultiTypeListAdapter adapter = (MultiTypeListAdapter) parent.getAdapter();
        // the banner header takes the first position
        HealthToolItem hItem = (HealthToolItem) adapter.getItem(position - 1);
        // A null item or a null Intent means the tap does nothing.
        if (hItem != null) {
            Intent intent = hItem.getIntent(this.fragment.getActivity());
            if (intent != null) {
                this.fragment.startActivityForResult(intent, 512);
            }
        }
    }
}

/*
 * Carries out a confirmed removal: it asks the subclass to un-favor the item, drops it from the
 * shared data list at once, then rebuilds and redraws the list.
 */
package me.garsavio.Common.Fragment.UserFavors;

import android.content.DialogInterface;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

final class RemoveConfirmListener implements DialogInterface.OnClickListener {
    final FavoredItemLongClickListener owner;
    final Object item;

    RemoveConfirmListener(FavoredItemLongClickListener owner, Object object) {
        this.owner = owner;
        this.item = object;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The request is only started here; the item is removed locally without waiting for its
        // result, which arrives later as a toast.
        owner.listFragment.deleteFavoredItem(item);
        owner.listFragment.mDataArray.remove(item);
        // 刷新UI
        final MultiTypeListAdapter adapter = (MultiTypeListAdapter) owner.listFragment.getListView().getAdapter();
        // The adapter is handed the whole remaining data list again under the list title.
        adapter.addGroup((java.util.Collection) owner.listFragment.mDataArray, owner.listFragment.getListTitle(false));
        // One or more remaining items gives the idle state; none gives the no-content empty state.
        if (owner.listFragment.mDataArray.size() > 0) {
            owner.listFragment.setListStatus(ListState.STATE_IDLE);
        } else {
            owner.listFragment.setListStatus(ListState.STATE_EMPTY, R.string.no_content);
        }

        // Notifying and relayout make the list show the reduced data straight away.
        adapter.notifyDataSetChanged();
        owner.listFragment.getListView().requestLayout();
    }
}

/*
 * Asks, on a long press, whether to drop the pressed favorite, handing the item to a
 * RemoveConfirmListener if the user confirms.
 */
package me.garsavio.Common.Fragment.UserFavors;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import me.garsavio.GarsavioDoctor.R;

/**
 * 用于收藏列表的onItemLongClick，向用户询问是否删除当前收藏
 */
final class FavoredItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final UserFavorsListFragment listFragment;

    /**
     * @param listFragment 用户收藏列表
     */
    FavoredItemLongClickListener(UserFavorsListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // As with taps, the item is read at position minus one, so a long press on row 1 targets
        // item 0.
        Object item = parent.getItemAtPosition(position - 1);

        // 长按收藏项提示是否取消收藏
        new AlertDialog.Builder(listFragment.getActivity())
                .setTitle(R.string.favor_remove_alert)
                .setPositiveButton(R.string.confirm, new RemoveConfirmListener(this, item))
                .setNegativeButton(R.string.cancel, null).create().show();
        // Returning true marks the long press as consumed, so no ordinary click follows.
        return true;
    }
}

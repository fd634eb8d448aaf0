/*
 * Opens the favored item behind a tapped row by handing it to the owning list fragment's
 * viewFavoredItem.
 */
package me.garsavio.Common.Fragment.UserFavors;

import android.view.View;
import android.widget.AdapterView;

/**
 * 用于收藏列表的onItemClick，查看被点击的收藏项
 */
final class FavoredItemClickListener implements AdapterView.OnItemClickListener {
    final UserFavorsListFragment listFragment;

    /**
     * @param listFragment 用户收藏列表
     */
    FavoredItemClickListener(UserFavorsListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read one position earlier than the clicked row, so a tap at position 3 opens
        // the item at position 2.
        Object item = parent.getItemAtPosition(position - 1);

        // 点击收藏项查看相应内容
        listFragment.viewFavoredItem(item);
    }
}

/*
 * Turns the outcome of a favor-removal request into a toast on the owning favorites list, picking
 * the success or failure message from the flag.
 */
package me.garsavio.Common.Fragment.UserFavors;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.favor.FavorList;

/**
 * 取消收藏操作完成时的回调，提示操作结果
 */
final class FavorRemoveListener implements FavorList.FavorListener {
    final UserFavorsListFragment listFragment;

    /**
     * @param listFragment 用户收藏列表
     */
    FavorRemoveListener(UserFavorsListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onOperationFavorReturn(String itemId, boolean success) {
        // The text is resolved through the fragment's activity, so the fragment must still be
        // attached when this callback runs.
        this.listFragment.showToast(listFragment.getActivity().getString(success ? R.string.favor_remove_ok : R.string.favor_remove_failed));
    }
}

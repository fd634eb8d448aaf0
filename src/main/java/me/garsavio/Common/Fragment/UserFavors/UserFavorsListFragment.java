/*
 * Base for the favorites lists: it supplies the tap, long-press and removal-result listeners, each
 * holding this fragment, and leaves deletion and viewing to subclasses. Taps route to
 * viewFavoredItem; long presses lead through a confirm dialog to deleteFavoredItem, whose result
 * comes back through a fresh FavorRemoveListener.
 */
package me.garsavio.Common.Fragment.UserFavors;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.favor.FavorList;
import me.garsavio.Common.account.UserAccount;

/**
 * 用户收藏列表基类
 */
public abstract class UserFavorsListFragment<T> extends RemoteDataList2Fragment {
    @Override
    protected boolean isLoadMoreEnabled() {
        // Paging and pull-to-refresh depend on login, so logged-out users see only the first page.
        return UserAccount.getUser(getActivity()).isLoggedIn();
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return UserAccount.getUser(getActivity()).isLoggedIn();
    }

    protected FavorList.FavorListener getOperateFavorListener() {
        // A new listener is made per call; each reports to this fragment.
        return new FavorRemoveListener(this);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new FavoredItemClickListener(this);

    }

    /**
     * The listeners hold this class as a raw type and pass plain Objects, so subclasses receive
     * items unchecked.
     */
    protected abstract void deleteFavoredItem(T item);

    protected abstract void viewFavoredItem(T dataItem);

    @Override
    protected AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
        return new FavoredItemLongClickListener(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The divider height is set from the stroke dimension before the drawable is applied.
        getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.bkg_stroke));
        getListView().setDivider(getResources().getDrawable(R.drawable.userfavors_list_separator));
    }
}

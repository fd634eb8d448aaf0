/*
 * List fragment that puts a RefreshableListView together with overlays for the loading, error and
 * empty states. setListStatus keeps the current ListState, shows the view for that state and hides
 * the others, and finishes any pending refresh or load-more. A custom view set for a state takes
 * the place of the bound default overlay, which is removed once custom views exist for all three.
 * Pull-to-refresh and load-more events are passed on to an OnRequestDataListener.
 */
package me.garsavio.Common.Fragment.Base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Widget.RefreshableListView;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;

@PageId(idStr = "fragment_refreshable_listview_demo")
public class RefreshableListFragment extends CYDoctorNetworkFragment implements
        RefreshableListView.OnRefreshListener {

    @ViewBinding(idStr = "refreshable_listview_listview")
    private RefreshableListView mListView;

    @ViewBinding(idStr = "refreshable_listview_layout_loading")
    private View mDefaultLoadingView;

    @ViewBinding(idStr = "refreshable_listview_progressbar_loading")
    private ProgressBar mProgressBar;
    @ViewBinding(idStr = "refreshable_listview_textview_tip")
    private TextView mTipView;
    @ViewBinding(idStr = "refreshable_listview_imageview_error")
    private ImageView mErrorIcon;

    /**
     * Starts as null, so the first setListStatus call always applies its state.
     */
    private ListState mStatus;

    OnRequestDataListener mOnRequestDataListener;
    private OnListStatusChangeListener mOnStatusChangeListener;

    /**
     * Icons used only by the default overlay, for the empty and error states.
     */
    private int mErrorIconRes = AppResources.DrawableRes.fail_icon;
    private int mEmptyIconRes = AppResources.DrawableRes.empty_icon;

    /**
     * A null custom view means that state uses the default overlay instead.
     */
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    // The default view is removed only once custom loading, error and empty views are all set
    private void removeDefaultView() {
        if (mLoadingView == null || mErrorView == null
                || mEmptyView == null || mDefaultLoadingView == null) {
            return;
        }

        // The default-view fields are then nulled, so hideView, showView and setTip skip them from
        // here on.
        ViewGroup parent = (ViewGroup) mDefaultLoadingView.getParent();
        parent.removeView(mDefaultLoadingView);
        mDefaultLoadingView = null;
        mProgressBar = null;
        mTipView = null;

    }

    /**
     * Passing the same view again does nothing. Otherwise the old view is detached, and the new
     * one is added to the root at once if the root exists; if it does not yet exist, initView adds
     * it later.
     */
    private View replaceView(View orig, View newView) {
        if (orig != newView) {
            if (orig != null) {
                ViewGroup parent = (ViewGroup) orig.getParent();
                parent.removeView(orig);
            }
            if (getView() != null) {
                ((RelativeLayout) getView()).addView(newView);
            }
        }
        return newView;
    }

    private void setTip(String tip) {
        // Guards against the tip view having been removed along with the default overlay.
        if (mTipView != null) {
            mTipView.setText(tip);
        }
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void enableLoadMore(boolean enable) {
        getListView().setLoadMoreEnabled(enable);
    }

    public void enablePullRefresh(boolean enable) {
        getListView().setRefreshEnabled(enable);
    }

    public RefreshableListView getListView() {
        return mListView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public ListState getStatus() {
        return mStatus;
    }

    /**
     * Custom views set before the view existed are attached here, after the bound layout, so they
     * sit above the list in the order empty, error, loading.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mListView.setOnRefreshListener(this);
        if (mEmptyView != null) {
            ((ViewGroup) rootView).addView(mEmptyView);
        }
        if (mErrorView != null) {
            ((ViewGroup) rootView).addView(mErrorView);
        }
        if (mLoadingView != null) {
            ((ViewGroup) rootView).addView(mLoadingView);
        }
    }

    @Override
    public void onLoadMore() {
        // mOnRequestDataListener must be set before the list can raise refresh or load-more
        // events.
        mOnRequestDataListener.onRequestLoadMore();

    }

    @Override
    public void onRefresh() {
        mOnRequestDataListener.onRequestRefresh();
    }

    public void setEmptyIconRes(int emptyIconRes) {
        this.mEmptyIconRes = emptyIconRes;
    }

    public void setEmptyView(int res) {
        // Inflated with no parent, so the root's layout params from XML are not applied until the
        // view is attached.
        View view = getActivity().getLayoutInflater().inflate(res, null);
        setEmptyView(view);
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = replaceView(mEmptyView, emptyView);
        removeDefaultView();
    }

    public void setErrorIconRes(int errorIconRes) {
        this.mErrorIconRes = errorIconRes;
    }

    public void setErrorView(int res) {
        View view = getActivity().getLayoutInflater().inflate(res, null);
        setErrorView(view);
    }

    public void setErrorView(View view) {
        this.mErrorView = replaceView(mErrorView, view);
        removeDefaultView();
    }

    /**
     * Built at construction with this fragment, and attached only to the default overlay in the
     * error state.
     */
    private View.OnClickListener mOnErrorViewClickListener = new RefreshClickListener(
            this);

    public void setListStatus(ListState status) {
        setListStatus(status, null);
    }

    public void setListStatus(ListState status, int tip) {
        // tip is a string resource id, resolved through the application context.
        setListStatus(status, getAppContext().getString(tip));
    }

    public void setListStatus(ListState status, String tip) {
        // Repeating the current state only finishes load-more and returns, without changing any
        // view, finishing a refresh or notifying the listener; for example, a second STATE_IDLE
        // after another page loads just stops the load-more footer.
        if (mStatus == status) {
            getListView().onLoadMoreComplete();
            return;
        }
        mStatus = status;
        // Each non-idle state hides the list and the other state views, then shows its custom view
        // if one is set, or otherwise sets up the default overlay.
        switch (mStatus) {
        case STATE_EMPTY:
            hideView(mListView);
            hideView(mErrorView);
            showView(mEmptyView);
            hideView(mLoadingView);
            if (mEmptyView == null) {
                showView(mDefaultLoadingView);
                showView(mErrorIcon);
                mErrorIcon.setImageResource(mEmptyIconRes);
                hideView(mProgressBar);
                showView(mTipView);
                setTip(tip);
                // In the empty state the default overlay is not clickable; only the error state
                // makes it tap-to-refresh.
                mDefaultLoadingView.setOnClickListener(null);
                getListView().onRefreshComplete();
                getListView().onLoadMoreComplete();
            } else {
                hideView(mDefaultLoadingView);
                getListView().onRefreshComplete();
                getListView().onLoadMoreComplete();
            }
            break;
        case STATE_ERROR:
            hideView(mListView);
            showView(mErrorView);
            hideView(mEmptyView);
            hideView(mLoadingView);
            if (mErrorView == null) {
                showView(mDefaultLoadingView);
                hideView(mProgressBar);
                showView(mErrorIcon);
                mErrorIcon.setImageResource(mErrorIconRes);
                showView(mTipView);
                setTip(tip);
                // Tapping the default error overlay runs mOnErrorViewClickListener.
                mDefaultLoadingView.setOnClickListener(mOnErrorViewClickListener);
                getListView().onRefreshComplete();
                getListView().onLoadMoreComplete();
            } else {
                hideView(mDefaultLoadingView);
                getListView().onRefreshComplete();
                getListView().onLoadMoreComplete();
            }
            break;
        case STATE_LOADING:
            hideView(mListView);
            hideView(mErrorView);
            hideView(mEmptyView);
            showView(mLoadingView);
            if (mLoadingView == null) {
                showView(mDefaultLoadingView);
                showView(mProgressBar);
                hideView(mErrorIcon);
                showView(mTipView);
                setTip(tip);
                mDefaultLoadingView.setOnClickListener(null);
                getListView().onRefreshComplete();
                getListView().onLoadMoreComplete();
            } else {
                hideView(mDefaultLoadingView);
                getListView().onRefreshComplete();
                getListView().onLoadMoreComplete();
            }
            break;
        // Idle shows the list and hides every overlay, whether custom or default.
        case STATE_IDLE:
            showView(mListView);
            hideView(mErrorView);
            hideView(mEmptyView);
            hideView(mLoadingView);
            hideView(mDefaultLoadingView);
            getListView().onRefreshComplete();
            getListView().onLoadMoreComplete();
            break;
        }
        // The listener is told after the views are updated, and gets the new status and the tip
        // that was passed in.
        if (mOnStatusChangeListener != null) {
            mOnStatusChangeListener.onListStatusChange(mStatus, tip);
        }
    }

    public void setLoadingView(int res) {
        View loadingView = getActivity().getLayoutInflater().inflate(res, null);
        setLoadingView(loadingView);
    }

    public void setLoadingView(View loadingView) {
        this.mLoadingView = replaceView(mLoadingView, loadingView);
        removeDefaultView();
    }

    public void setOnRequestDataListener(
            OnRequestDataListener onRequestDataListener) {
        this.mOnRequestDataListener = onRequestDataListener;
    }

    public void setOnStatusChangeListener(
            OnListStatusChangeListener onStatusChangeLIstener) {
        this.mOnStatusChangeListener = onStatusChangeLIstener;
    }

}

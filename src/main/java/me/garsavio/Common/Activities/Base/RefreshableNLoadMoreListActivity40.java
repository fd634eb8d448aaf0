/*
 * Base activity for a network-paged list with pull-to-refresh, load-more and a retry view.
 * Refresh, load-more and the first load on create can each be switched off by overriding a flag
 * method. It sets no content view itself; onContentViewSet calls the superclass version before
 * building the list helper and adapter. Each loadDataList call sends the subclass's HttpOperation
 * for a start index and the batch size to the scheduler. ListLoadCallback40 then merges the
 * returned rows into mDataArray and rebuilds the adapter.
 */
package me.garsavio.Common.Activities.Base;

import android.os.Bundle;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.View.ListStatusHelper;
import me.garsavio.Common.View.RefreshableListStatusHelper;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.adapter.SectionAdapter;

/**
 * 此类提供的列表功能：
 * <ul>
 * <li>可以刷新</li>
 * <li>可以加载更多数据</li>
 * <li>未加载过数据时加载失败，要出现重试按钮</li>
 * </ul>
 *
 * @param <T> 列表项类型
 */
@Deprecated
@PageId(idStr = "activity_refreshable_list_40")
public abstract class RefreshableNLoadMoreListActivity40<T> extends CYSupportNetworkActivity {

    /**
     * Public fields, assigned in onContentViewSet, so both are null until it has run.
     */
    public RefreshableListStatusHelper mCommonListView;
    public SectionAdapter<T> mAdapter;
    /**
     * Rows loaded so far. Its size becomes the start index for load-more.
     */
    protected ArrayList<T> mDataArray = new ArrayList<T>();
    /**
     * Also the fixed threshold the callback compares each page against when deciding whether
     * load-more stays on.
     */
    private static final int BATCH_SIZE = 20;

    @Override
    public void onContinueCreate(final Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        // When isLoadDataOnCreate returns false, nothing loads until loadDataList is called by the
        // subclass or a list gesture.
        if (isLoadDataOnCreate()) {
            loadDataList(false, false);
        }
    }

    protected boolean isLoadDataOnCreate() {
        return true;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * This flag is also checked after every successful page, so returning false keeps load-more
     * off throughout.
     */
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * 新加载的数据合并到列表之前调用
     */
    protected void preProcessData(final List<T> items) {
    }

    /**
     * 新加载的数据合并到列表之后调用，参数为完整列表
     */
    protected void postProcessData(final List<T> items) {
    }

    /**
     * Called after the content view is set.<br>
     * Feel free to put all layout customization code here.
     */
    @Override
    protected void onContentViewSet() {
        // The superclass setup runs before this class builds the list helper.
        super.onContentViewSet();
        mCommonListView = new RefreshableListStatusHelper(this, new ListRetryListener40(this),
                new ListRefreshListener40(this));
        mCommonListView.getListView().setRefreshEnabled(isRefreshEnabled());
        mCommonListView.getListView().setLoadMoreEnabled(isLoadMoreEnabled());
        // Divider height is fixed at zero here. Subclasses can change it on the list view after
        // this method returns.
        mCommonListView.getListView().setDividerHeight(0);

        OnItemClickListener itemClickListener = getOnItemClickListener();
        if (itemClickListener != null) {
            mCommonListView.getListView().setOnItemClickListener(itemClickListener);
        }

        OnItemLongClickListener itemLongClickListener = getOnItemLongClickListener();
        if (itemLongClickListener != null) {
            mCommonListView.getListView().setOnItemLongClickListener(itemLongClickListener);
        }

        // 获取listview的的数据源。
        mAdapter = getListAdapter();
        // getListAdapter is called once. The callback clears and refills this same adapter on
        // every successful page.
        mCommonListView.getListView().setAdapter(mAdapter);
    }

    /**
     * onItemClick事件的监听者
     */
    protected OnItemClickListener getOnItemClickListener() {
        return null;
    }

    /**
     * onItemLongClick事件的监听者
     */
    protected OnItemLongClickListener getOnItemLongClickListener() {
        return null;
    }

    /**
     * listview的的数据源
     */
    protected abstract SectionAdapter<T> getListAdapter();

    /**
     * 加载数据
     *
     * @param startIndex 起始位置
     * @param length     加载条数
     * @return 加载数据的请求
     */
    protected abstract HttpOperation getLoadDataWebOperation(final int startIndex, final int length);

    /**
     * 批处理大小。默认为20。
     */
    protected int getBatchSize() {
        return BATCH_SIZE;
    }

    // startIndex > 0 时视为加载更多
    protected HttpOperation.OperationCallback getWebOperationCallback(final int startIndex) {
        // Index 0 yields a callback that replaces the rows. Any positive index, such as 20, yields
        // one that appends.
        return new ListLoadCallback40(startIndex > 0);
    }

    /**
     * 加载列表数据
     *
     * @param isAppend 是否加载更多
     * @param isForced 是否下拉刷新
     */
    protected void loadDataList(final boolean isAppend, final boolean isForced) {
        // Example: with 20 rows held, load more asks for startIndex 20 and length 20, while
        // refresh and retry ask for 0 and 20.
        int startIndex = 0;
        if (isAppend) {
            startIndex = mDataArray.size();
        }
        // First load and retry show LOADING. Pull-to-refresh shows the refreshing label. Load-more
        // keeps the current status.
        if (!isForced && !isAppend) {
            mCommonListView.setStatus(ListStatusHelper.ListStatus.LOADING);
        } else if (!isAppend) {
            mCommonListView.setStatus(ListStatusHelper.ListStatus.REFRESH, AppResources.StringRes.pull_to_refresh_refreshing_label);
        }

        int batchSize = getBatchSize();
        HttpOperation operation = getLoadDataWebOperation(startIndex, batchSize);
        // The method returns after sending. Rows are merged only when a ListLoadCallback40
        // receives the result.
        getScheduler().sendOperation(operation);
    }

    /**
     * Public and not final, so subclasses can extend the result handling. loadingMore picks
     * between append and replace.
     */
    public class ListLoadCallback40 implements HttpOperation.OperationCallback {
        private boolean loadingMore;

        public ListLoadCallback40(final boolean isLoadingMore) {
            this.loadingMore = isLoadingMore;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void operationExecutedSuccess(final HttpOperation op, final HttpOperation.OperationResult result) {
            // Unchecked cast. The data must not be null, since addAll and size() are called on it.
            List<T> dataRows = (List<T>) result.getData();
            preProcessData(dataRows);
            if (!loadingMore) {
                // On a refresh or first load, the array and the adapter are both emptied before
                // the new rows are added.
                mDataArray.clear();
                mAdapter.clear();
            }
            mDataArray.addAll(dataRows);
            postProcessData(mDataArray);
            // The adapter is cleared in every case and refilled as one untitled group from the
            // whole array, so load-more rebuilds it too.
            mAdapter.clear();
            mAdapter.addGroup("", mDataArray);

            // Status reflects the whole array, so an empty load-more page after earlier rows still
            // shows IDLE.
            if (mDataArray.size() > 0) {
                mCommonListView.setStatus(ListStatusHelper.ListStatus.IDLE);
            } else {
                mCommonListView.setStatus(ListStatusHelper.ListStatus.EMPTY, AppResources.StringRes.no_content);
            }
            // Example: with the flag true, a page of 20 rows keeps load-more on, while 19 rows
            // turns it off. The threshold is the BATCH_SIZE constant, so an overridden
            // getBatchSize does not change it.
            mCommonListView.getListView().setLoadMoreEnabled(isLoadMoreEnabled() && dataRows.size() >= BATCH_SIZE);
            if (!loadingMore) {
                mCommonListView.getListView().onRefreshComplete();
            } else {
                mCommonListView.getListView().onLoadMoreComplete();
            }
            mCommonListView.getListView().requestLayout();
        }

        @Override
        public void operationExecutedFailed(final HttpOperation op, final Exception exception) {
            // ERROR with the retry text is set whenever loadingMore is false, even if rows are
            // already loaded. Only load-more failures show a toast instead.
            if (!loadingMore) {
                mCommonListView.setStatus(ListStatusHelper.ListStatus.ERROR,
                        AppResources.StringRes.listview_load_data_failed_and_retry);
            } else {
                // A null exception falls back to the generic failure text. Otherwise the
                // exception's toString() is shown.
                if (exception == null) {
                    showToast(AppResources.StringRes.listview_load_data_failed);
                } else {
                    showToast(exception.toString());
                }
            }
            // Both completion calls run on failure, whatever the value of loadingMore.
            mCommonListView.getListView().onRefreshComplete();
            mCommonListView.getListView().onLoadMoreComplete();
        }
    }

}

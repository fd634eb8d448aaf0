/*
 * Base activity for a network-paged list with pull-to-refresh, load-more and a retry view when the
 * first load fails. During creation it reads the intent, sets the layout, builds the list helper
 * and adapter in onContentViewSet, then requests the first page. Each loadDataList call asks the
 * subclass for an HttpOperation covering a start index and the batch size, and sends it to the
 * scheduler. ListLoadCallback merges the returned rows into mDataArray, rebuilds the adapter from
 * it, and sets the list status and whether load-more is available.
 */
package me.garsavio.Common.Activities.Base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.View.ListStatusHelper;
import me.garsavio.Common.View.RefreshableListStatusHelper;
import me.garsavio.Common.net.HttpOperation;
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
public abstract class RefreshableNLoadMoreListActivity<T> extends CYSupportNetworkActivity {

    /**
     * Wraps the refreshable list view with its loading, empty, error and refresh states. It is
     * created in onContentViewSet, so it is null before that runs.
     */
    protected RefreshableListStatusHelper mCommonListView;
    protected SectionAdapter<T> mAdapter;
    /**
     * Holds every row loaded so far. Its size becomes the start index of the next load-more
     * request.
     */
    protected ArrayList<T> mDataArray = new ArrayList<T>();
    /**
     * Default page size. A returned page shorter than getBatchSize() turns load-more off.
     */
    private static final int BATCH_SIZE = 20;

    protected void processIntent(final Intent intent) {
        // 子类可重写以读取Intent中的参数
    }

    @Override
    public void onContinueCreate(final Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        // The intent is processed before setContentView, so its parameters are already read when
        // the layout and views are set up.
        processIntent(getIntent());
        setContentView(getLayoutResource());
        // onContentViewSet must run before loadDataList, because loadDataList calls setStatus on
        // the helper created there.
        onContentViewSet();

        loadDataList(false, false);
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
     * 返回列表页的显示布局。
     */
    protected abstract int getLayoutResource();

    /**
     * Called after the content view is set.<br>
     * Feel free to put all layout customization code here.
     */
    @Override
    protected void onContentViewSet() {
        // The retry and refresh listeners call back into loadDataList with different flag pairs.
        mCommonListView = new RefreshableListStatusHelper(this, new ListRetryListener(this),
                new ListRefreshListener(this));
        // Both gestures start enabled. A short page later turns load-more off.
        mCommonListView.getListView().setRefreshEnabled(true);
        mCommonListView.getListView().setLoadMoreEnabled(true);
        mCommonListView.getListView().setDivider(getDividerDrawable());
        mCommonListView.getListView().setDividerHeight(getDividerHeight());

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
        // getListAdapter is called once here. The callback later clears and refills this same
        // adapter.
        mCommonListView.getListView().setAdapter(mAdapter);
    }

    /**
     * 子类可以在这里返回Divider。
     */
    protected Drawable getDividerDrawable() {
        return null;
    }

    /**
     * 单元格间距高度
     */
    protected int getDividerHeight() {
        return 0;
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
        // An override changes both the requested length and the threshold below which load-more is
        // disabled.
        return BATCH_SIZE;
    }

    // startIndex > 0 时视为加载更多
    protected HttpOperation.OperationCallback getWebOperationCallback(final int startIndex) {
        // A first page (startIndex 0) gets a callback that replaces mDataArray. Index 40 gets one
        // that appends to it.
        return new ListLoadCallback(startIndex > 0);
    }

    /**
     * 加载列表数据
     *
     * @param isAppend 是否加载更多
     * @param isForced 是否下拉刷新
     */
    protected void loadDataList(final boolean isAppend, final boolean isForced) {
        // Example: with 40 rows held, load more requests startIndex 40 and length 20, while
        // refresh and retry request 0 and 20.
        int startIndex = 0;
        if (isAppend) {
            startIndex = mDataArray.size();
        }
        // Initial load and retry show the full LOADING state. Pull-to-refresh shows the refreshing
        // label. Load-more leaves the status unchanged.
        if (!isForced && !isAppend) {
            mCommonListView.setStatus(ListStatusHelper.ListStatus.LOADING);
        } else if (!isAppend) {
            mCommonListView.setStatus(ListStatusHelper.ListStatus.REFRESH, AppResources.StringRes.pull_to_refresh_refreshing_label);
        }

        int batchSize = getBatchSize();
        HttpOperation operation = getLoadDataWebOperation(startIndex, batchSize);
        // The method returns after sending. Rows are merged only when a ListLoadCallback receives
        // the result.
        getScheduler().sendOperation(operation);
    }

    /**
     * Receives the outcome of one page request. loadingMore decides whether rows append or
     * replace, and which completion call the list view gets.
     */
    protected final class ListLoadCallback implements HttpOperation.OperationCallback {
        private boolean loadingMore;

        public ListLoadCallback(final boolean isLoadingMore) {
            this.loadingMore = isLoadingMore;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void operationExecutedSuccess(final HttpOperation op, final HttpOperation.OperationResult result) {
            // The result data is cast unchecked to List<T>. It must not be null, since addAll and
            // size() are called on it.
            List<T> dataRows = (List<T>) result.getData();
            preProcessData(dataRows);
            if (!loadingMore) {
                // A refresh or first load drops old rows from the array.
                mDataArray.clear();
            }
            mDataArray.addAll(dataRows);
            postProcessData(mDataArray);
            // The full array replaces the adapter content as a single group with an empty title.
            mAdapter.clear();
            mAdapter.addGroup("", mDataArray);

            // Status follows the whole array, so an empty load-more page after earlier rows still
            // shows IDLE.
            if (mDataArray.size() > 0) {
                mCommonListView.setStatus(ListStatusHelper.ListStatus.IDLE);
            } else {
                mCommonListView.setStatus(ListStatusHelper.ListStatus.EMPTY, AppResources.StringRes.no_content);
            }
            // Example with batch size 20: a page of 13 rows turns load-more off, while a page of
            // exactly 20 keeps it on even if the next page comes back empty.
            if (dataRows.size() < getBatchSize()) { // 没有更多数据可以加载了，关闭上拉功能
                mCommonListView.getListView().setLoadMoreEnabled(false);
            } else {
                mCommonListView.getListView().setLoadMoreEnabled(true);
            }
            // The completion call matches the gesture that started this load, chosen by
            // loadingMore.
            if (!loadingMore) {
                mCommonListView.getListView().onRefreshComplete();
            } else {
                mCommonListView.getListView().onLoadMoreComplete();
            }
            mCommonListView.getListView().requestLayout();
        }

        @Override
        public final void operationExecutedFailed(final HttpOperation op, final Exception exception) {
            // With no rows loaded, the retry view is shown; otherwise the rows stay and
            // only a toast appears.
            if (!loadingMore && mDataArray.isEmpty()) {
                mCommonListView.setStatus(ListStatusHelper.ListStatus.ERROR,
                        AppResources.StringRes.listview_load_data_failed_and_retry);
            } else {
                mCommonListView.setStatus(ListStatusHelper.ListStatus.IDLE);
                // A null exception falls back to the generic failure text. Otherwise the
                // exception's toString() is shown.
                if (exception == null) {
                    showToast(AppResources.StringRes.listview_load_data_failed);
                } else {
                    showToast(exception.toString());
                }
            }
            // On failure both completion calls run, whatever the value of loadingMore.
            mCommonListView.getListView().onRefreshComplete();
            mCommonListView.getListView().onLoadMoreComplete();
        }
    }

}

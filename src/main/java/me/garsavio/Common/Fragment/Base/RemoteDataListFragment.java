/*
 * Typed variant of the same server paging flow: loadDataList sends the subclass's HttpOperation
 * with a start offset, and SimpleListDataCallback appends or replaces items in mDataArray and a
 * SectionAdapter. Unlike RemoteDataList2Fragment, it applies each result at once, with no scroll
 * deferral and no file cache.
 */
package me.garsavio.Common.Fragment.Base;

import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.adapter.SectionAdapter;

/**
 * 远端取回的List数据专用Fragment。
 */
@Deprecated
public abstract class RemoteDataListFragment<T> extends RefreshableListFragment implements OnRequestDataListener {

    /**
     * Items accumulated across batches; its size is the next load-more offset.
     */
    protected ArrayList<T> mDataArray = new ArrayList<T>();

    public SectionAdapter<T> mAdapter;

    protected boolean mDataInited = false;

    /**
     * 默认的批量请求数据项数量
     */
    private static final int BATCH_SIZE = 20;

    /**
     * 获取附加的标题数据。默认不添加，有需要添加的话请重载这个方法。
     * 
     * @return 标题字符串。如果不需要标题，返回null或空字符串。
     */
    protected String getListTitle(boolean appending) {
        return "";
    }

    abstract protected SectionAdapter getListAdapter();

    protected OnItemClickListener getOnItemClickListener() {
        return null;
    }

    protected OnItemLongClickListener getOnItemLongClickListener() {
        return null;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The fragment handles its own load-more, refresh and reload requests.
        setOnRequestDataListener(this);

        // Load-more stays off until a result comes back with a full batch.
        enableLoadMore(false);
        enablePullRefresh(isPullRefreshEnabled());

        OnItemClickListener listener = getOnItemClickListener();
        if (listener != null) {
            getListView().setOnItemClickListener(listener);
        }
        OnItemLongClickListener longlistener = getOnItemLongClickListener();
        if (longlistener != null) {
            getListView().setOnItemLongClickListener(longlistener);
        }

        mAdapter = getListAdapter();
        getListView().setAdapter(mAdapter);
    }

    /**
     * 强制刷新数据。
     */
    public void forceReload() {
        loadDataList(false, false);
    }

    protected int getBatchSize() {
        return BATCH_SIZE;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean isPullRefreshEnabled() {
        return true;
    }

    protected abstract HttpOperation getLoadDataWebOperation(int start, int batchSize);

    /**
     * Example with batch size 20 and 40 items: load-more sends start 40 with no status change, and
     * refresh sends start 0 with STATE_REFRESH. Reload sends start 0 with STATE_LOADING.
     */
    protected void loadDataList(boolean isLoadMore, boolean isRefresh) {
        int start = 0;

        if (isLoadMore) {
            // 获取当前已有数据的数量，作为参数start的值。
            start = mDataArray.size();
        } else {
            if (isRefresh) {
                start = 0;
                setListStatus(ListState.STATE_REFRESH, StringRes.pull_to_refresh_refreshing_label);
            } else {
                setListStatus(ListState.STATE_LOADING);
            }
        }

        getScheduler().sendOperation(getLoadDataWebOperation(start, getBatchSize()));
    }

    @Override
    public void onRequestLoadMore() {
        loadDataList(true, false);
    }

    @Override
    public void onRequestRefresh() {
        loadDataList(false, true);
    }

    @Override
    public void onRequestReload() {
        loadDataList(false, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        String tag = this.getClass().getName();
        // Runs the first load once per instance, so later onStart calls keep the current data.
        if (!mDataInited) {
            mDataInited = true;

            loadDataList(false, false);
        }
    }


    /**
     * 在添加数据到mDataArray之前调用本方法。从服务器上获取的数据会通过参数data传入本方法。
     * 默认实现为什么都不做。应用程序可以向本方法中添加预处理代码。
     */
    protected void preProcessData(List<T> data) {
        // XXX: Dummy empty imp.
    }

    /**
     * 在添加数据到mDataArray后，会立即调用本方法。本方法传入的参数data是最新的所有数据。
     * 默认实现为什么都不做。应用程序可以向本方法中添加后处理代码。
     */
    protected void postProcessData(List<T> data) {
        // XXX: Dummy empty imp.
    }

    /**
     * A start above 0 marks the callback as load-more, so its result is appended and its failure
     * only shows a toast.
     */
    protected HttpOperation.OperationCallback getWebOperationCallback(int start) {
        return new SimpleListDataCallback(start > 0);
    }

    protected final class SimpleListDataCallback implements HttpOperation.OperationCallback {

        private boolean mLoadingMore;

        public SimpleListDataCallback(boolean loadingMore) {
            mLoadingMore = loadingMore;
        }

        @Override
        public final void operationExecutedSuccess(HttpOperation what, HttpOperation.OperationResult result) {
            // A null result or payload goes through the failure path with no exception.
            if (result == null || result.getData() == null) {
                this.operationExecutedFailed(what, null);
                return;
            }

            // The unchecked cast relies on the operation delivering a List of T.
            @SuppressWarnings("unchecked")
            List<T> data = (List<T>) result.getData();
            // Pre-processing sees only this batch, while post-processing below sees every item.
            preProcessData(data);

            // Any result that is not a load-more replaces the whole list.
            if (!mLoadingMore) {
                // 更新就按首次加载处理即可。
                mDataArray.clear();
                mAdapter.clear();
            }
            mDataArray.addAll(data);

            postProcessData(mDataArray);

            // 添加到列表数据中。
            mAdapter.addGroup(getListTitle(isLoadMoreEnabled()), data);

            // 显示列表
            if (mDataArray.size() > 0) {
                setListStatus(ListState.STATE_IDLE);
            } else {
                setListStatus(ListState.STATE_EMPTY, StringRes.no_content);
            }

            // how to check if "load more" should be enabled.
            boolean moreFlag = (isLoadMoreEnabled() && (data.size() >= getBatchSize()));
            // Example with batch size 20: a batch of 20 keeps load-more on, and a batch of 19 or
            // fewer turns it off, whatever the total.
            enableLoadMore(moreFlag);
            // Asks the list to lay out again after its contents changed.
            getListView().requestLayout();
        }

        @Override
        public final void operationExecutedFailed(HttpOperation what, Exception e) {
            // A failed load-more keeps the shown items and only shows a toast with the error. A
            // failed first load, refresh or reload shows STATE_ERROR with the retry message.
            if (mLoadingMore) {
                setListStatus(ListState.STATE_IDLE);
                if (e == null){
                    showToast(StringRes.default_network_error);
                } else {
                    showToast(e.toString());
                }
            } else {
                setListStatus(ListState.STATE_ERROR, StringRes.listview_load_data_failed_and_retry);
            }
        }
    }
}

/*
 * Pages server list data into a MultiTypeListAdapter. loadDataList picks the start offset and the
 * status, then sends the subclass's HttpOperation. A ListDataCallback from getWebOperationCallback
 * applies each result through refreshListView, or parks it in a DeferredRefreshScrollListener
 * while the list scrolls. As its own OnRequestDataListener, the fragment routes load-more, refresh
 * and retry into loadDataList. With silenceLoad() true, the latest first page is cached to a file
 * and shown in initView, and the network load then runs without a loading status.
 */
package me.garsavio.Common.Fragment.Base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.handler.ContextHandler;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

/**
 * 远端取回的List数据专用Fragment。
 */
public abstract class RemoteDataList2Fragment extends RefreshableListFragment implements OnRequestDataListener {

    /**
     * Holds every item loaded so far, across batches; its size is the start offset of the next
     * load-more request.
     */
    public ArrayList<?> mDataArray = new ArrayList<Object>();
    public MultiTypeListAdapter mAdapter;

    protected boolean mDataInited = false;
    protected ContextHandler mHandler = null;

    /**
     * 默认的批量请求数据项数量
     */
    private static final int BATCH_SIZE = 20;

    /**
     * Last scroll state seen by the list's scroll listeners; it is package-private so they can
     * write it.
     */
    int mScrollStatus = OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * 获取附加的标题数据。默认不添加，有需要添加的话请重载这个方法。
     * 
     * @return 标题字符串。如果不需要标题，返回null或空字符串。
     */
    public String getListTitle(boolean appending) {
        return "";
    }

    abstract protected MultiTypeListAdapter getListAdapter();

    protected OnItemClickListener getOnItemClickListener() {
        return null;
    }

    protected OnItemLongClickListener getOnItemLongClickListener() {
        return null;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mHandler = new ContextHandler(getActivity());

        setOnRequestDataListener(this);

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
        getListView().setOnScrollListener(getDefaultScrollListener());
        if (silenceLoad()) {
            // A non-null cache, even an empty one, marks the data as restored. An empty cache is
            // shown through refreshListView, which sets STATE_EMPTY, and is then forced to
            // STATE_IDLE.
            List<?> data = restoreListData();
            if (data != null) {
                mDataRestored = true;
                refreshListView(false, data);
                setListStatus(ListState.STATE_IDLE);
            }
        }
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
     * Example with batch size 20 and 45 items held: load-more sends start 45 and leaves the status
     * alone, and refresh sends start 0 with STATE_REFRESH. A plain reload sends start 0 with
     * STATE_LOADING, unless cached data is already shown.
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
            } else if (silenceLoad() && mDataRestored) {
                // Dummy line to avoid setListStatus.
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
        // mDataInited belongs to the instance, so the first load runs on the first onStart only,
        // not on each restart of the fragment.
        if (!mDataInited) {
            mDataInited = true;

            loadDataList(false, false);
        }
    }

    final AbsListView.OnScrollListener getDefaultScrollListener() {
        return new ScrollStatusListener(this);
    }

    /**
     * 在添加数据到mDataArray之前调用本方法。从服务器上获取的数据会通过参数data传入本方法。
     * 默认实现为什么都不做。应用程序可以向本方法中添加预处理代码。
     */
    protected void preProcessData(List<?> data) {
        // XXX: Dummy empty imp.
    }

    /**
     * 在添加数据到mDataArray后，会立即调用本方法。本方法传入的参数data是最新的所有数据。
     * 默认实现为什么都不做。应用程序可以向本方法中添加后处理代码。
     */
    protected void postProcessData(List<?> data) {
        // XXX: Dummy empty imp.
    }

    /**
     * Example with batch size 20: a load-more returning 20 items on top of 20 gives 40 shown and
     * keeps load-more on, while one returning 7 gives 47 and turns it off. A replacing result with
     * 0 items clears everything and shows STATE_EMPTY.
     */
    protected void refreshListView(boolean isLoadMore, List data) {

        // preProcessData sees only the new batch, while postProcessData below sees the whole
        // accumulated array.
        preProcessData(data);
        if (!isLoadMore) {
            // 更新就按首次加载处理即可。
            mDataArray.clear();
            mAdapter.clearItems();
        }
        mDataArray.addAll(data);

        postProcessData(mDataArray);

        // 添加到列表数据中。
        mAdapter.addGroup(data, getListTitle(isLoadMoreEnabled()));

        mAdapter.notifyDataSetChanged();

        // 显示列表
        if (mDataArray.size() > 0) {
            setListStatus(ListState.STATE_IDLE);
        } else {
            setListStatus(ListState.STATE_EMPTY, StringRes.no_content);
        }

        // how to check if "load more" should be enabled.
        boolean moreFlag = (isLoadMoreEnabled() && (data.size() >= getBatchSize()));
        // The decision rests on this batch's size, not the total, so a batch shorter than
        // getBatchSize() turns load-more off.
        enableLoadMore(moreFlag);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Becomes true once cached data was shown. It then skips the loading status on plain reloads
     * and turns later failures into a toast.
     */
    protected boolean mDataRestored = false;

    protected boolean silenceLoad() {
        return false;
    }

    /**
     * Reads objects one by one until the stream ends. EOFException is the normal end and returns
     * what was read, while any other exception, such as a missing file, returns null.
     */
    protected List<?> restoreListData() {
    	
    	List<Object> result = new ArrayList<Object>();
    	try {
    		// Keyed by the subclass's canonical name, so each list type keeps its own cache file,
    		// shared with saveListData.
    		File datafile = AppStorage.getDataFile(this.getClass().getCanonicalName());
	        ObjectInputStream input = new ObjectInputStream(new FileInputStream(
	                datafile));
	        while (true) {
	            Object anchor = input.readObject();
	            result.add(anchor);
	        }
    	} catch (EOFException e) { 
    		e.printStackTrace();
    	} catch (Exception e) {
    		result = null;
    		e.printStackTrace();
    	} 
    	return result;
    }

    /**
     * Overwrites the cache file with each item in order. Items must be serializable, and an
     * IOException ends the write.
     */
    protected void saveListData(List<?> data) {
    	try {
    		File datafile = AppStorage.getDataFile(this.getClass().getCanonicalName());
	        ObjectOutputStream output = new ObjectOutputStream(
	                new FileOutputStream(datafile));
	        for (Object p : data) {
	            output.writeObject(p);
	        } 
	        output.close();
	        
    	} catch (IOException e) {
    	}     
    }

    
    protected HttpOperation.OperationCallback getWebOperationCallback(int start) {
        // A nonzero start means the result is appended as a load-more, while start 0 replaces the
        // list.
        return new ListDataCallback(start > 0);
    }
    
    /**
     * 默认的从服务器获取到数据之后的操作回调。
     */
    protected final class ListDataCallback implements HttpOperation.OperationCallback {

        // 供同包的滚动监听器访问外部的Fragment。
        final RemoteDataList2Fragment outer = RemoteDataList2Fragment.this;

        boolean mLoadingMore;

        public ListDataCallback(boolean loadingMore) {
            this.mLoadingMore = loadingMore;
        }

        @Override
        public final void operationExecutedSuccess(HttpOperation what, HttpOperation.OperationResult result) {
            // A missing result or payload takes the failure path with no exception.
            if (result == null || result.getData() == null) {
                this.operationExecutedFailed(what, null);
                return;
            }
            // Only replacing results are cached, so the file holds the latest first page, not
            // appended batches.
            if (silenceLoad() && !mLoadingMore)
                saveListData((List)result.getData());            
            
            // While the list scrolls, the update waits in a one-shot scroll listener until the
            // list goes idle.
            if (mScrollStatus == OnScrollListener.SCROLL_STATE_IDLE) {
                refreshListView(mLoadingMore, (List) result.getData());
            } else {
                getListView().setOnScrollListener(new DeferredRefreshScrollListener(this, result));
            }
        }
        
        @Override
        public final void operationExecutedFailed(HttpOperation what, Exception e) {
            // With data already on screen, from earlier pages or the cache, the list is kept and
            // the failure only shows a toast. Otherwise the list shows STATE_ERROR with the retry
            // message.
            if (mLoadingMore || (silenceLoad() && mDataRestored)) {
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

package me.garsavio.Common.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh at the top and load-more at the bottom. The header and footer
 * are built in code.
 * <p/>
 * The refresh header is always the list's single header view, so item positions are shifted by
 * one (callers subtract getHeaderViewsCount()), while getAdapter() answers the adapter that was
 * set, not the header wrapper.
 */
public class RefreshableListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        public void onRefresh();

        public void onLoadMore();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /**
     * 下拉距离与头部显示距离的比例
     */
    private static final int PULL_RATIO = 2;

    private OnRefreshListener mOnRefreshListener;
    private OnScrollListener mOnScrollListener;

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mLoadingMore = false;

    private int mState = STATE_IDLE;
    private float mStartY = -1;

    private LinearLayout mHeaderView;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private int mHeaderHeight;

    private LinearLayout mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    private boolean mFooterAdded = false;

    public RefreshableListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderView.addView(mHeaderProgress);
        mHeaderText = new TextView(context);
        mHeaderText.setPadding(padding, padding, padding, padding);
        mHeaderView.addView(mHeaderText);
        // Measures with unspecified specs to get the header's natural height. The hide and pull
        // paddings are all based on this height.
        mHeaderView.measure(0, 0);
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        // A top padding of minus the height pushes the content out of view and leaves a
        // zero-height row.
        hideHeader();
        // Not selectable. It is added in the constructor, so it always comes before any setAdapter
        // call.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.HORIZONTAL);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(View.GONE);
        mFooterView.addView(mFooterProgress);
        mFooterText = new TextView(context);
        mFooterText.setPadding(padding, padding, padding, padding);
        mFooterText.setText("点击加载更多");
        mFooterView.addView(mFooterText);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Load-more is enabled by default, so the footer is added here.
        updateFooter();

        // Calls super because this class's override only stores the caller's listener.
        super.setOnScrollListener(this);
    }

    /**
     * 返回设置的Adapter（不是包含头部的HeaderViewListAdapter）
     */
    @Override
    public ListAdapter getAdapter() {
        // When header or footer views are present, the list holds a HeaderViewListAdapter around
        // the adapter that was set.
        ListAdapter adapter = super.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    private void hideHeader() {
        mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
    }

    /**
     * 加载更多完成，可以再次加载
     */
    public void onLoadMoreComplete() {
        // Until this is called, startLoadMore does nothing.
        mLoadingMore = false;
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setText("点击加载更多");
    }

    /**
     * 刷新完成，收起头部
     */
    public void onRefreshComplete() {
        // The header text is left as it is; the next pull sets it again.
        mState = STATE_IDLE;
        mHeaderProgress.setVisibility(View.GONE);
        hideHeader();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows. This therefore fires when the footer, or
        // the last row when no footer is present, is on screen once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // During a refresh, touches only scroll the list, and no new pull can start.
        if (!mRefreshEnabled || mState == STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pull tracking starts only when the header row is the first visible one. -1 means
                // not tracking.
                mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that scrolls the list back to the top starts tracking in the middle of
                // the gesture.
                if (mStartY < 0 && getFirstVisiblePosition() == 0) {
                    mStartY = ev.getY();
                }
                if (mStartY >= 0) {
                    // Integer halving, e.g. with a 60 px header a 150 px drag gives offset 75.
                    // That is at least 60, so the state becomes release.
                    int offset = (int) (ev.getY() - mStartY) / PULL_RATIO;
                    if (offset > 0) {
                        // The top padding grows from -height towards 0 and beyond, so the header
                        // slides in and then stretches.
                        mHeaderView.setPadding(0, offset - mHeaderHeight, 0, 0);
                        setHeaderState(offset >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
                        // Keeps the header at the top while pulling. Returning true stops the list
                        // from also scrolling.
                        setSelection(0);
                        return true;
                    } else if (mState != STATE_IDLE) {
                        setHeaderState(STATE_IDLE);
                        hideHeader();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                if (mState == STATE_RELEASE) {
                    setHeaderState(STATE_REFRESHING);
                    // The header stays fully shown until onRefreshComplete.
                    mHeaderView.setPadding(0, 0, 0, 0);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                    return true;
                } else if (mState == STATE_PULL) {
                    setHeaderState(STATE_IDLE);
                    hideHeader();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * STATE_IDLE only hides the progress; callers hide the header themselves.
     */
    private void setHeaderState(int state) {
        mState = state;
        switch (state) {
            case STATE_PULL:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText("下拉刷新");
                break;
            case STATE_RELEASE:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                mHeaderProgress.setVisibility(View.VISIBLE);
                mHeaderText.setText("正在刷新...");
                break;
            default:
                mHeaderProgress.setVisibility(View.GONE);
                break;
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        updateFooter();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list keeps listening itself for load-more and passes every event on.
        mOnScrollListener = l;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
        // A refresh in progress keeps its header until onRefreshComplete.
        if (!enabled && mState != STATE_REFRESHING) {
            setHeaderState(STATE_IDLE);
            hideHeader();
        }
    }

    private void startLoadMore() {
        // mLoadingMore blocks a second load, from either a click or a scroll stop, until
        // onLoadMoreComplete.
        if (!mLoadMoreEnabled || mLoadingMore || mOnRefreshListener == null) {
            return;
        }
        mLoadingMore = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterText.setText("正在加载...");
        mOnRefreshListener.onLoadMore();
    }

    private void updateFooter() {
        // mFooterAdded keeps additions and removals paired, so the footer is never added twice.
        if (mLoadMoreEnabled && !mFooterAdded) {
            addFooterView(mFooterView, null, false);
            mFooterAdded = true;
        } else if (!mLoadMoreEnabled && mFooterAdded) {
            removeFooterView(mFooterView);
            mFooterAdded = false;
        }
    }
}

/*
 * Switches a screen between a RefreshableListView, an empty view holding a progress bar and a tip,
 * and a fail view, according to a ListStatusHelper.ListStatus. The constructors find these views
 * by fixed ids in an activity or root view, pass an optional refresh listener to the list, and
 * attach a retry click listener to the empty view. setStatus stores the status in a
 * package-visible field that the click listener reads. A tap on the empty view therefore retries
 * only after ERROR.
 */
package me.garsavio.Common.View;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Widget.RefreshableListView;

/**
 * <code>RefreshableListStatusHelper</code> used for showing or hiding listview, empty view, progressbar.
 * <p>
 * You should call the following method to successful use this class:
 * <ul>
 * <li>{@link #getListView()} to get {@link me.garsavio.Common.Widget.RefreshableListView}.
 * <li>{@link #setStatus(ListStatusHelper.ListStatus)}} to set up list's status.
 * </ul>
 *
 */
@Deprecated
public final class RefreshableListStatusHelper {

    private RefreshableListView listView;

    private View emptyView;

    private ProgressBar progressBar;

    private TextView tipView;

    private View failView;

    /**
     * Starts at IDLE and changes only through setStatus. The click listeners and getStatus read
     * it.
     */
    ListStatusHelper.ListStatus status = ListStatusHelper.ListStatus.IDLE;

    /**
     * Optional; the click listeners check it for null before they retry.
     */
    ListStatusHelper.RetryListener listener;

    public RefreshableListStatusHelper(Activity activity, ListStatusHelper.RetryListener listener) {
        // Delegates with a null refresh listener, which is passed on to the list view unchanged.
        this(activity, listener, null);
    }

    public RefreshableListStatusHelper(Activity activity, ListStatusHelper.RetryListener listener,
                                       RefreshableListView.OnRefreshListener onRefreshListener) {
        listView = (RefreshableListView) activity.findViewById(R.id.list_view);
        listView.setOnRefreshListener(onRefreshListener);
        emptyView = activity.findViewById(R.id.empty_view);
        progressBar = (ProgressBar) activity.findViewById(R.id.loading_progress);
        tipView = (TextView) activity.findViewById(R.id.loading_tip);
        failView = activity.findViewById(R.id.loading_fail);

        this.listener = listener;

        // The activity and view constructors use different click listener classes that behave the
        // same way.
        emptyView.setOnClickListener(new ActivityRefreshableStatusRetryClickListener(this));
    }

    public RefreshableListStatusHelper(View rootView, ListStatusHelper.RetryListener listener) {
        this(rootView, listener, null);
    }

    public RefreshableListStatusHelper(View rootView, ListStatusHelper.RetryListener listener,
                                       RefreshableListView.OnRefreshListener onRefreshListener) {
        listView = (RefreshableListView) rootView.findViewById(R.id.list_view);
        listView.setOnRefreshListener(onRefreshListener);
        emptyView = rootView.findViewById(R.id.empty_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        tipView = (TextView) rootView.findViewById(R.id.loading_tip);
        failView = rootView.findViewById(R.id.loading_fail);

        this.listener = listener;

        emptyView.setOnClickListener(new ViewRefreshableStatusRetryClickListener(this));
    }

    public final RefreshableListView getListView() {
        return listView;
    }

    public final ListStatusHelper.ListStatus getStatus() {
        return status;
    }

    /**
     * Set list status.
     */
    public final void setStatus(ListStatusHelper.ListStatus status) {
        // With a null tip, every branch that sets the tip shows empty text.
        setStatus(status, (String) null);
    }

    public final void setStatus(ListStatusHelper.ListStatus status, int tipId) {
        // The tip is resolved through the list view's context, so this works whichever constructor
        // was used.
        setStatus(status, listView.getContext().getString(tipId));
    }

    public final void setStatus(ListStatusHelper.ListStatus status, String tip) {
        this.status = status;

        // Every branch sets failView, so it is visible only in ERROR. IDLE leaves the progress bar
        // and the tip as the previous status left them.
        if (status == ListStatusHelper.ListStatus.IDLE) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
        } else if (status == ListStatusHelper.ListStatus.EMPTY) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            tipView.setText(tip);
        } else if (status == ListStatusHelper.ListStatus.LOADING) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);
            tipView.setText(tip);
        } else if (status == ListStatusHelper.ListStatus.ERROR) {
            // ERROR is the only state that shows failView. It is also the only state in which a
            // tap on the empty view calls the retry listener.
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        } else if (status == ListStatusHelper.ListStatus.REFRESH) {
            // REFRESH keeps the list on screen and shows the progress bar, while the empty and
            // fail views are hidden.
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);
            tipView.setText(tip);
        }
    }
}

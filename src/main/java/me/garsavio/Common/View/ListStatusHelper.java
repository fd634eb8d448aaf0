/*
 * Switches a screen between its list, an empty view, a progress bar and a tip text according to a
 * ListStatus. Both constructors look up these four views by fixed ids in the given activity or
 * root view, turn off indexing on the list, and attach a retry listener to the empty view.
 * setStatus records the status in a package-visible field that those listeners read. A tap on the
 * empty view therefore calls RetryListener.retryLoadingList only after ERROR has been set.
 */
package me.garsavio.Common.View;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Widget.IndexableListView;

/**
 * <code>ListStatusHelper</code> used for showing or hiding listview, empty view, progressbar.
 * <p>
 * You should call the following method to successful use this class:
 * <ul>
 * <li>{@link #getListView()} to get {@link IndexableListView}.
 * <li>{@link #setStatus(ListStatus)} to set up list's status.
 * </ul>
 *
 */
@Deprecated
public final class ListStatusHelper {

    private IndexableListView listView;
    private View emptyView;
    private ProgressBar progressBar;
    private TextView tipView;

    public static enum ListStatus {
        IDLE, LOADING, ERROR, EMPTY, REFRESH
    }

    /**
     * Starts at IDLE, but the constructors change no visibility, so the views show what the layout
     * declares until setStatus runs.
     */
    ListStatus status = ListStatus.IDLE;

    /**
     * May be null; the retry click listeners check it before calling.
     */
    RetryListener listener;

    public ListStatusHelper(Activity activity, RetryListener listener) {
        listView = (IndexableListView) activity.findViewById(R.id.list_view);
        listView.setIndexableEnabled(false);
        emptyView = activity.findViewById(R.id.empty_view);
        progressBar = (ProgressBar) activity.findViewById(R.id.loading_progress);
        tipView = (TextView) activity.findViewById(R.id.loading_tip);

        this.listener = listener;

        // The activity form and the view form use different listener classes, and both retry only
        // in ERROR.
        emptyView.setOnClickListener(new ActivityStatusRetryClickListener(this));
    }

    public ListStatusHelper(View rootView, RetryListener listener) {
        listView = (IndexableListView) rootView.findViewById(R.id.list_view);
        listView.setIndexableEnabled(false);
        emptyView = rootView.findViewById(R.id.empty_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        tipView = (TextView) rootView.findViewById(R.id.loading_tip);

        this.listener = listener;

        emptyView.setOnClickListener(new ViewStatusRetryClickListener(this));
    }

    /**
     * Gets {@link #listView}.
     */
    public final IndexableListView getListView() {
        return listView;
    }

    /**
     * Set list status.
     */
    public final void setStatus(ListStatus status) {
        // With a null tip, EMPTY, LOADING, ERROR and REFRESH show an empty tip text, because
        // setText(null) displays nothing.
        setStatus(status, (String) null);
    }

    public final void setStatus(ListStatus status, int tipId) {
        // The tip is resolved through the list view's context, so this works for either
        // constructor.
        setStatus(status, listView.getContext().getString(tipId));
    }

    public final void setStatus(ListStatus status, String tip) {
        this.status = status;

        // IDLE does not touch the progress bar or the tip, so they keep whatever the previous
        // status set.
        if (status == ListStatus.IDLE) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else if (status == ListStatus.EMPTY) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tipView.setText(tip);
        }
        else if (status == ListStatus.LOADING) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }
        else if (status == ListStatus.ERROR) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tipView.setText(tip);
        }
        else if (status == ListStatus.REFRESH) {
            // REFRESH keeps the list visible and shows the progress bar, while the empty view is
            // hidden.
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }
    }

    /**
     * Shows or hides the list and the empty view together without changing the status, the
     * progress bar or the tip.
     */
    public final void setVisibility(boolean visible) {
        if (visible) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public static interface RetryListener {
        public void retryLoadingList();
    }
}

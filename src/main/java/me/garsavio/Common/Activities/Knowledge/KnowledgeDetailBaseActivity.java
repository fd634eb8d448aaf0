/*
 * Loads one detail record with a GET request and shows a loading or error overlay while it runs.
 * Subclasses supply the URL, the class the response is parsed into, and the code that builds views
 * from the result. They can use appendKeyValueField and appendKeyMultiValuesField to add rows.
 * Each resume calls loadData while mDataLoaded is false, and mIsLoading stops a second request
 * from starting while one is pending.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.network.HttpMethod;

public abstract class KnowledgeDetailBaseActivity extends CYSupportNetworkActivity {

    @ViewBinding(idStr = "loading_progress")
    protected View mProgressView;

    @ViewBinding(idStr = "loading_tip")
    protected TextView mLoadingTip;

    @ViewBinding(idStr = "empty_view", click = "retryLoading")
    protected View mEmptyView;

    /**
     * Checked on every resume: while it stays false, each return to the activity tries another
     * load.
     */
    boolean mDataLoaded = false;
    /**
     * Changed only by showLoading; loadData sends nothing while it is true.
     */
    private boolean mIsLoading = false;

    @PrefKey(key = "z0")
    protected String mId;

    @PrefKey(key = "z1")
    protected String mName;

    /**
     * Reuses the empty view as an error panel: the spinner is hidden and the tip asks the user to
     * retry, and a tap on that view calls retryLoading. mIsLoading is left as it is here.
     */
    protected void showError(boolean visiable){
        if (visiable){
            mEmptyView.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
            mLoadingTip.setText(getString(AppResources.StringRes.listview_load_data_failed_and_retry));
        }else{
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Passing true shows the overlay with the spinner and a blank tip and marks a load as running.
     * Passing false hides the whole overlay and clears the mark.
     */
    protected void showLoading(boolean visiable){
        if (visiable){
            mIsLoading = true;
            mEmptyView.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.VISIBLE);
            mLoadingTip.setText("");
        }else{
            mIsLoading = false;
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /*
     * This function needs to be override, to define which description data class to use
     * @return Description Data Class
     */
    protected abstract Class<?> getDataClass();

    /*
     * Get request URL
     */
    protected abstract String getURL();

    /*
     * Load views from the loaded data
     */
    protected abstract void loadViews(Object data);

    protected void loadData() {
        // Guards against stacked requests when the user taps retry repeatedly or the activity
        // resumes during a load.
        if (!mIsLoading) {
            showLoading(true);
            ObjectRequest request = new ObjectRequest(getURL(), getDataClass(), new String[0],
                    HttpMethod.GET, false, 300, new KnowledgeLoadCallback(this));
            request.sendOperation(getScheduler());
        }
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        // The title comes from the z1 extra. Without a z0 id there is nothing to request, so the
        // activity closes itself.
        setTitle(mName);
        if (TextUtils.isEmpty(mId)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mDataLoaded) {
            loadData();
        }
    }

    public void retryLoading(View view) {
        loadData();
    }

    /**
     * Inflates one row and appends it to layout. A null or empty key hides the label so the value
     * stands alone. Text views missing from the inflated row are skipped silently.
     */
    protected void appendKeyValueField(ViewGroup layout, String key, String value) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View child = inflater.inflate(AppResources.LayoutRes.view_knowledge_detail_key_value_field, null);
        layout.addView(child);
        TextView keyTextView = ((TextView) child.findViewById(AppResources.IdRes.knowledge_detail_textview_key));
        if (keyTextView != null) {
            if (TextUtils.isEmpty(key)) {
                keyTextView.setVisibility(View.GONE);
            } else {
                keyTextView.setText(key);
            }
        }
        TextView valueTextView = ((TextView) child.findViewById(AppResources.IdRes.knowledge_detail_textview_value));
        if (valueTextView != null) {
            valueTextView.setText(value);
        }
    }

    /**
     * Adds one labelled row with a separate text view for each value. A null or zero-length array
     * hides the value container.
     */
    protected void appendKeyMultiValuesField(ViewGroup layout, String key, String [] values) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View child = inflater.inflate(AppResources.LayoutRes.view_knowledge_detail_multi_values_field, null);
        layout.addView(child);
        TextView keyTextView = ((TextView) child.findViewById(AppResources.IdRes.knowledge_detail_textview_key));
        if (keyTextView != null) {
            keyTextView.setText(key);
        }

        ViewGroup valueLayout = ((ViewGroup) child.findViewById(AppResources.IdRes.knowledge_detail_multi_values_field));
        if (values == null || values.length == 0) {
            valueLayout.setVisibility(View.GONE);
        } else {
            for (String value : values) {
                TextView tv = (TextView) inflater.inflate(AppResources.LayoutRes.view_knowledge_detail_price, null);
                valueLayout.addView(tv);
                // The child was inflated without a parent, so addView gave it default params of
                // valueLayout's type. The cast therefore needs valueLayout to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tv.getLayoutParams();
                // Converts 6dp of right spacing to pixels: at density 2.0 the margin is 12 px.
                layoutParams.setMargins(0, 0, (int)(getResources().getDisplayMetrics().density * 6.0f), 0);
                tv.setLayoutParams(layoutParams);
                tv.setText(value);
            }
        }
    }

}

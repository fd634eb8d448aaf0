/*
 * Overlay fragment that switches one shared progress view and hint text between loading, empty and
 * error states. Each state method first shows the fragment through a transaction, then sets the
 * progress visibility, the hint text and a top icon, and sets or clears a click listener on the
 * root view. The error state attaches a retry listener only when a RetryCallback has been set.
 */
package me.garsavio.Common.Fragment.Base;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Fragment.G7Fragment;

@PageId(idStr="loading_view")
public class GarsavioLoadingFragment extends G7Fragment {
    /**
     * Set through setCallback; while it is null, showError leaves the view unclickable.
     */
    public interface RetryCallback {
        public void onRetryClicked();
    }

    RetryCallback mCallback;

    @ViewBinding(idStr="loading_progress")
    private View mLoadingProgress;

    @ViewBinding(idStr="loading_tip")
    private TextView mLoadingHint;

    /**
     * Read from string resources in onCreate, so the no-argument overloads depend on onCreate
     * having run first.
     */
    private String mDefaultErrorHint;
    private String mDefaultEmptyHint;

    public void hide() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // commitAllowingStateLoss keeps the call from failing after state has been saved.
        transaction.hide(this).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDefaultErrorHint = getString(AppResources.StringRes.default_network_error);
        mDefaultEmptyHint = getString(AppResources.StringRes.no_content);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setCallback(RetryCallback callback) {
        mCallback = callback;
    }

    public void show() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.show(this).commitAllowingStateLoss();
    }

    public void showEmpty(boolean visible) {
        showEmpty(visible, mDefaultEmptyHint, 0);
    }

    public void showEmpty(boolean visible, int iconRes) {
        showEmpty(visible, mDefaultEmptyHint, iconRes);
    }

    public void showEmpty(boolean visible, String emptyHint) {
        showEmpty(visible, emptyHint, 0);
    }

    /**
     * When visible is false, only hide() runs and the hint and icon are ignored; an icon id of 0
     * puts no icon above the text.
     */
    public void showEmpty(boolean visible, String emptyHint, int iconResID) {
        if (visible) {
            show();
            mLoadingProgress.setVisibility(View.GONE);
            mLoadingHint.setText(emptyHint);
            mLoadingHint.setCompoundDrawablesWithIntrinsicBounds(0, iconResID, 0, 0);
            // Clears any retry listener left over from an earlier error state.
            getView().setOnClickListener(null);
        } else {
            hide();
        }
    }

    public void showError() {
        showError(mDefaultErrorHint);
    }

    public void showError(int iconResID) {
        showError(mDefaultErrorHint, iconResID);
    }

    public void showError(String errorHint) {
        showError(errorHint, 0);
    }

    public void showError(String errorHint, int iconResID) {
        show();

        mLoadingProgress.setVisibility(View.GONE);
        mLoadingHint.setText(errorHint);
        mLoadingHint.setCompoundDrawablesWithIntrinsicBounds(0, iconResID, 0, 0);
        if (mCallback != null) {
            // The listener is given this fragment, so it can reach mCallback when the view is
            // tapped.
            getView().setOnClickListener(new LoadingRetryClickListener(this));
        } else {
            getView().setOnClickListener(null);
        }
    }

    public void showLoading() {
        // Shows the spinner with an empty hint.
        showLoading("");
    }

    public void showLoading(String hint) {
        show();
        mLoadingProgress.setVisibility(View.VISIBLE);
        mLoadingHint.setText(hint);
        // Clears any empty or error icon from an earlier state.
        mLoadingHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        getView().setOnClickListener(null);
    }
}

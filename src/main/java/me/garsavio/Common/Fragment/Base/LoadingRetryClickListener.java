/*
 * Click listener that hands each click to the GarsavioLoadingFragment's callback as a retry, so
 * mCallback must be set before a click arrives.
 */
package me.garsavio.Common.Fragment.Base;

import android.view.View;

final class LoadingRetryClickListener implements View.OnClickListener {
    final GarsavioLoadingFragment loadingFragment;

    LoadingRetryClickListener(GarsavioLoadingFragment garsavioLoadingFragment) {
        loadingFragment = garsavioLoadingFragment;
    }

    @Override
    public final void onClick(View v) {
        loadingFragment.mCallback.onRetryClicked();
    }
}

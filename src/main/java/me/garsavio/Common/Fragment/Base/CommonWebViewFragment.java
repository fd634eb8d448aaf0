/*
 * Fragment that shows an HTML5WebView beneath a full-size loading overlay. onCreateView builds a
 * RelativeLayout holding two stacked containers, places a GarsavioLoadingFragment in the upper one
 * through a fragment transaction, and puts a freshly created web view in the lower one. The built
 * tree is kept in mContentView, so later calls reuse it rather than creating a second web view or
 * loading fragment.
 */
package me.garsavio.Common.Fragment.Base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import me.garsavio.Common.Widget.HTML5WebView;
import me.garsavio.G7Annotation.Fragment.G7Fragment;

public class CommonWebViewFragment extends G7Fragment {
    WebViewClient mOutViewClient = null;
    HTML5WebView mWebView = null;
    
    private GarsavioLoadingFragment mLoadingFragment = null;

    private void createWebView() {
        mWebView = new HTML5WebView(getActivity());
        // mWebClient is a field initialiser, which runs at construction, so it is already set when
        // this runs during onCreateView.
        mWebView.setWebViewClient(mWebClient);
    }
    
    protected GarsavioLoadingFragment getLoadingFragment() {
        if (mLoadingFragment == null) {
            mLoadingFragment = new GarsavioLoadingFragment();
        }
        return mLoadingFragment;
    }

    /**
     * mWebView exists only after onCreateView has run, so calling this earlier throws a
     * NullPointerException.
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call the tree is built; on any later call, such as after the view is
        // recreated, the same cached tree is returned.
        if (mContentView == null) {            
            RelativeLayout mainView = new RelativeLayout(getActivity());

            RelativeLayout webViewContainer = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webViewContainer.setLayoutParams(lp);
            
            RelativeLayout loadingContainer = new RelativeLayout(getActivity());
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            loadingContainer.setLayoutParams(lp);
            
            mainView.addView(webViewContainer);
            // The loading container is added after the web view container, so in the
            // RelativeLayout it is drawn on top and covers the page while visible.
            mainView.addView(loadingContainer);
            
            // The container needs an id so the transaction below can target it.
            loadingContainer.setId(0x1234);

            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(loadingContainer.getId(), getLoadingFragment());
            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state, at the cost of not restoring it.
            transaction.commitAllowingStateLoss();

            createWebView();
            webViewContainer.addView(mWebView);

            mContentView = mainView;
        }

        return mContentView;
    }
    
    /**
     * Passed this fragment at construction time, before any view exists.
     */
    protected WebViewClient mWebClient = new CommonWebViewClient(this);

    public void setWebViewClient(WebViewClient outViewClient) {
        this.mOutViewClient = outViewClient;
    }
}

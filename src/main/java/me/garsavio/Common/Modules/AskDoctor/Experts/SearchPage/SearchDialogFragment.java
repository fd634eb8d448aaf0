/*
 * A dialog pinned to the top of the screen with one text field, which hands its non-empty text to
 * a registered SearchListener. The opener builds it with an optional hint and must call
 * setSearchDialogListener before a search can fire. onCreateView sizes the window, shows the
 * keyboard and wires the field to SearchEditorActionListener, which calls startSearch when the
 * keyboard's search action is pressed.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts.SearchPage;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import me.garsavio.GarsavioDoctor.AppResources;

public class SearchDialogFragment extends DialogFragment {
    private String mSearchHint = null;
    /**
     * Set by the opener through setSearchDialogListener and read without a null check in
     * startSearch.
     */
    private SearchListener mSearchDialogListener;
    private EditText mTextContent;

    public SearchDialogFragment() {
    }

    /**
     * Takes its hint through this constructor, so the hint is held only in the field and is not in
     * the arguments bundle.
     */
    public SearchDialogFragment(String searchHint) {
        this.mSearchHint = searchHint;
    }

    /**
     * Empty text does nothing and the dialog stays open. Otherwise the dialog dismisses itself
     * first and then passes the keyword to the listener, so the listener must be set beforehand.
     */
    final void startSearch() {
        String keyword = this.mTextContent.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            this.dismiss();
            this.mSearchDialogListener.startSearch(keyword);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system, it has lost what its opener gave it (hint and listener), so it
        // closes.
        if (savedInstanceState != null) {
            this.dismiss();
        }
        // The style must be set in onCreate, before the dialog is built, for the no-title style
        // and theme to apply.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, AppResources.StyleIds.cyDialogTheme_Fix);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is anchored at the top centre at full width and content height. The soft
        // keyboard is forced visible so typing can start at once.
        this.getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        this.getDialog().getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Inflates into the container the dialog passes in. The text field found here is kept for
        // startSearch to read.
        View rootView = inflater.inflate(AppResources.LayoutRes.dialog_experts_search, container);
        this.mTextContent = (EditText) rootView.findViewById(AppResources.IdRes.experts_search_text_content);
        // A null or empty hint leaves the layout's own hint unchanged.
        if (!TextUtils.isEmpty(mSearchHint)) {
            this.mTextContent.setHint(mSearchHint);
        }
        this.mTextContent.setOnEditorActionListener(new SearchEditorActionListener(this));
        return rootView;
    }

    public void setSearchDialogListener(SearchListener searchDialogListener) {
        this.mSearchDialogListener = searchDialogListener;
    }

    public interface SearchListener {
        void startSearch(String query);
    }
}

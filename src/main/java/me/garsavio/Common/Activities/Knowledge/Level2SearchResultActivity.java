/*
 * Narrows a search to one item, described by type, id and name, by replacing the request with
 * TypedProblemSearchRequest. It picks the hint and the title from mFrom and passes the item
 * details to the result fragment for its more-results links. The base onContinueCreate starts the
 * search, so it already uses these injected fields.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.os.Bundle;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Fragment.Knowledge.SearchResultFragment;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request2.TypedProblemSearchRequest;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_l2_search_result")
@Route(url = "garsavio://search/level2/")
public class Level2SearchResultActivity extends SearchResultActivity40 {

    @PrefKey(key = "z0")
    protected String mItemId;

    @PrefKey(key = "z1")
    protected String mItemName;

    @PrefKey(key = "z4")
    protected String mType;

    @PrefKey(key = "k1")
    protected int mFrom;


    @Override
    protected HttpOperation getSearchOperation(String q) {
        return new TypedProblemSearchRequest(q, mType, mItemId, mItemName, getWebOperationCallback());
    }

    @Override
    protected String getSearchHint() {
        // Only the mFrom values 5 and 8 get the alternative hint; every other value keeps the base
        // hint.
        if (mFrom == 5 || mFrom == 8) {
            return getString(AppResources.StringRes.searchresult_searching_hint_2);
        } else
            return super.getSearchHint();
    }

    @Override
    public void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        // Replaces the search key that the base class put in the question view with the item name.
        TextView tvQ = (TextView) findViewById(AppResources.IdRes.searchresult_textview_question);
        tvQ.setText(mItemName);

        // mType has to be present, because equals is called on it directly.
        if (mType.equals("disease") || mType.equals("checkup") || mType.equals("normal")) {
            setTitle(AppResources.StringRes.searchresult_possibility_mentioned);
        }
        // These checks run after the type check, so they take precedence. For example, type
        // "disease" opened with mFrom 8 ends with the diseases title.
        if (mFrom == 5) {
            setTitle(AppResources.StringRes.searchresult_title_drugs);
        } else if (mFrom == 8) {
            setTitle(AppResources.StringRes.searchresult_title_diseases);
        } else if (mFrom == 10) {
            setTitle(AppResources.StringRes.searchresult_title_related_problem);
        }

        SearchResultFragment fragment = (SearchResultFragment) getSupportFragmentManager().findFragmentById(
                AppResources.IdRes.searchresult_fragment_result);

        // Only diseases pass their name to the fragment; the key and the type are set for every
        // type.
        if (mType.equals("disease")) {
            fragment.setMoreDiseaseName(mItemName);
        }
        fragment.setMoreDiseaseKey(mSearchKey);
        fragment.setMoreDiseaseType(mType);
    }
}

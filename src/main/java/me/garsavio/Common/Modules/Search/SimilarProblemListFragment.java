/*
 * Loads similar problems page by page and shows each one with RelatedProblemHolder. Each page
 * request is built from the fields keyed z1, z4, f1 and z7 and from the paging values passed in.
 * Item clicks go to SimilarProblemItemClickListener. A problem id, when present, takes priority
 * over the search fields.
 */
package me.garsavio.Common.Modules.Search;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.AdapterView;

import java.net.URLEncoder;
import java.util.Locale;

import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.medical.search.SearchProblemItem;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request2.ObjectListRequest;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;
import me.garsavio.G7Annotation.network.HttpMethod;

@SuppressLint({"DefaultLocale"})
@PageId(idStr = "fragment_refreshable_listview_demo")
public class SimilarProblemListFragment extends RemoteDataList2Fragment {

    @PrefKey(key = "z1")
    protected String mDiseaseName;
    @PrefKey(key = "z4")
    protected String mDiseaseType;
    @PrefKey(key = "f1")
    protected String mProblemId;
    @PrefKey(key = "z7")
    protected String mSearchKey;

    @Override
    protected MultiTypeListAdapter getListAdapter() {
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(getActivity());
        // Only SearchProblemItem objects are mapped to a holder in this adapter.
        adapter.setHolderForObject(SearchProblemItem.class, RelatedProblemHolder.class);
        return adapter;
    }

    // Chooses one of four requests. A non-empty problem id gives a request with the URL-encoded id
    // in the query string and no form fields. Otherwise a POST sends pairs of names and values:
    // query alone, query plus type when the type is set, or query, type and name when a disease
    // name is set. In that last case type is sent even if it is empty.
    @Override
    protected HttpOperation getLoadDataWebOperation(int startPos, int defaultPerCount) {
        ObjectListRequest listRequest;
        if (!TextUtils.isEmpty(mProblemId)) {
            // Locale.US keeps the %d digits in ASCII. With startPos 20 and defaultPerCount 10, the
            // query ends in start_num=20&count=10.
            listRequest = new ObjectListRequest(
                    String.format(Locale.US, "/api/v4/similar_problem/?problem_id=%s&start_num=%d&count=%d", URLEncoder.encode(mProblemId), startPos, defaultPerCount),
                    SearchProblemItem.class,
                    true,
                    0,
                    this.getWebOperationCallback(startPos));

        } else if (TextUtils.isEmpty(mDiseaseName)) {
            if (TextUtils.isEmpty(mDiseaseType)) {
                listRequest = new ObjectListRequest(
                        String.format(Locale.US, "/api/v4/similar_problem/?start_num=%d&count=%d", startPos, defaultPerCount),
                        SearchProblemItem.class,
                        new String[]{"query", mSearchKey},
                        HttpMethod.POST,
                        true,
                        0,
                        this.getWebOperationCallback(startPos));
            } else
                listRequest = new ObjectListRequest(
                        String.format(Locale.US, "/api/v4/similar_problem/?start_num=%d&count=%d", startPos, defaultPerCount),
                        SearchProblemItem.class,
                        new String[]{"query", mSearchKey, "type", mDiseaseType},
                        HttpMethod.POST,
                        true,
                        0,
                        this.getWebOperationCallback(startPos));

        } else {
            listRequest = new ObjectListRequest(
                    String.format(Locale.US, "/api/v4/similar_problem/?start_num=%d&count=%d", startPos, defaultPerCount),
                    SearchProblemItem.class,
                    new String[]{"query", mSearchKey, "type", mDiseaseType, "name", mDiseaseName},
                    HttpMethod.POST,
                    true,
                    0,
                    this.getWebOperationCallback(startPos));
        }
        return listRequest;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new SimilarProblemItemClickListener(this);
    }

}

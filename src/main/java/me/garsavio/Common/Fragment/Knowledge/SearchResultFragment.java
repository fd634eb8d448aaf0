/*
 * Builds the vertical stack of search result cards that this fragment shows in its bound
 * container. setSearchResult walks the result's sections in list order and reads each section's
 * type string. It hands each section to one builder per type, which inflates or creates views,
 * fills them from the section and appends them through addCell; addCell puts a top margin on every
 * card after the first. List rows carry their data item as a view tag and share one click listener
 * per kind, while description and nearby cards get a listener built around their own item. The
 * search key, the top section type and the more-disease key, name and type are state shared by the
 * setters, setSearchResult, logClick and the getters.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.CellView.SearchDoctorCell;
import me.garsavio.Common.CellView.SearchPediaCell;
import me.garsavio.Common.CellView.SearchProblemCell;
import me.garsavio.Common.CellView.StringsCell;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.Widget.ArcView;
import me.garsavio.Common.medical.search.DiseaseTag;
import me.garsavio.Common.medical.search.DoctorListItem;
import me.garsavio.Common.medical.search.NearbyPharmacyItem;
import me.garsavio.Common.medical.search.PediaInfoItem;
import me.garsavio.Common.medical.search.PediaToolItem;
import me.garsavio.Common.medical.search.SearchKeywordItem;
import me.garsavio.Common.medical.search.SearchListSection;
import me.garsavio.Common.medical.search.SearchProblemItem;
import me.garsavio.Common.medical.search.SearchResult;
import me.garsavio.Common.medical.search.SearchResultItem;
import me.garsavio.Common.medical.search.SearchSection;
import me.garsavio.Common.medical.search.TermLinkItem;
import me.garsavio.Common.medical.search.TreatInfoItem;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Fragment.G7Fragment;
import me.garsavio.G7Annotation.Widget.View.IconTextView;

@PageId(idStr = "view_search_result_container")
public class SearchResultFragment extends G7Fragment {
    /**
     * Cap on the problem rows setProblemResult shows; a section with 8 problems shows only its
     * first 5.
     */
    private static final int MAX_PROBLEMS = 5;
    /**
     * Every card is appended to this vertical layout. The annotation binds it from the view id,
     * and it must be bound before any builder reaches addCell, which calls methods on it directly.
     */
    @ViewBinding(idStr = "searchresult_layout_container")
    private LinearLayout mContainer;
    /**
     * Explicit key for the more-diseases action; while it is null or empty, getMoreDiseaseKey
     * falls back to mSearchKey.
     */
    private String mMoreDiseaseKey;
    String mMoreDiseaseName;
    String mMoreDiseaseType;
    /**
     * One listener instance per kind is shared by all rows of that kind, and each listener is
     * given this fragment; rows differ only by the item each builder sets as their view tag.
     */
    private View.OnClickListener mOnClickDiseaseListener = new DiseaseTagClickListener(this);
    private View.OnClickListener mOnClickDoctorListener = new DoctorListClickListener(this);
    private View.OnClickListener mOnClickPediaListener = new PediaInfoClickListener(this);
    private View.OnClickListener mOnClickProblemListener = new SimilarProblemClickListener(this);
    private View.OnClickListener mOnClickTermListener = new TermLinkClickListener(this);
    private View.OnClickListener mOnClickToolListener = new PediaToolClickListener(this);
    private View.OnClickListener mOnClickTreatListener = new TreatInfoClickListener(this);
    /**
     * Current search key. setSearchKey sets it, and the title of a SIMILAR_PROBLEM_QUERY section
     * replaces it; it is also the fallback for getMoreDiseaseKey.
     */
    String mSearchKey;
    /**
     * Result type of the first section from the latest setSearchResult call. It stays null if no
     * section was ever given, and logClick sends it with every click event.
     */
    private String mTopSectionType;

    public SearchResultFragment() {
    }

    protected void addCell(View cellView) {
        // The cell takes the full width and its natural height.
        addCell(cellView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only cards added after the first get the margin12 top margin, so the first card sits flush
     * at the top. The passed params object is changed in place; every caller here passes a new
     * object. addView applies the same params again, so the result is the same whether or not the
     * margin branch runs.
     */
    protected void addCell(View cellView, LinearLayout.LayoutParams layoutParams) {
        if (mContainer.getChildCount() > 0) {
            layoutParams.topMargin = getActivity().getResources().getDimensionPixelSize(AppResources.DimenIds.margin12);
            cellView.setLayoutParams(layoutParams);
        }
        mContainer.addView(cellView, layoutParams);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either value yields the search key. For
     * example, with no more-disease key set and a search key of "x", this returns "x".
     */
    public String getMoreDiseaseKey() {
        if (TextUtils.isEmpty(mMoreDiseaseKey)) {
            return this.mSearchKey;
        } else {
            return mMoreDiseaseKey;
        }
    }

    public String getMoreDiseaseName() {
        return mMoreDiseaseName;
    }

    public String getMoreDiseaseType() {
        return mMoreDiseaseType;
    }

    /**
     * Picks the event by whether the host activity's simple class name contains "Level2". Those
     * activities log SearchProbableClick with the clicked type and the top section type. All
     * others log SearchResultClick with an extra leading position/result pair. Both arrays are
     * written as alternating key and value strings.
     */
    protected void logClick(String key) {
        if (getActivity().getClass().getSimpleName().contains("Level2")) {
            LogUtil.logFlurry("SearchProbableClick", new String[]{"clicked_result_type", key, "top_section_type", mTopSectionType});
        } else {
            LogUtil.logFlurry("SearchResultClick", new String[]{"position", "result", "clicked_result_type", key, "top_section_type", mTopSectionType});
        }
    }

    /**
     * Adds a description card for a checkup item; a null item adds nothing. The content text view
     * is tagged with the item. The more-row label and the section title come from fixed string
     * resources, and the treats icon is drawn left of the title. The more-row gets its own
     * listener built around this item.
     */
    public void setCheckupDescResult(SearchResultItem resultItem) {
        if (resultItem != null) {
            View descView = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.view_search_result_desc, null);
            TextView textView = (TextView) descView.findViewById(AppResources.IdRes.searchresult_textview_desc_content);
            textView.setText(resultItem.getItemDesc());
            textView.setTag(resultItem);
            ((TextView) descView.findViewById(AppResources.IdRes.cell_strings_textview_title)).setText(AppResources.StringRes.searchresult_view_more_checkup_info);
            textView = (TextView) descView.findViewById(AppResources.IdRes.searchresult_textview_desc_title);
            textView.setText(AppResources.StringRes.searchresult_checkup_desc_section_title);
            textView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.searchresult_treats_icon, 0, 0, 0);
            descView.findViewById(AppResources.IdRes.searchresult_layout_desc_more).setOnClickListener(new SearchResultCheckupClickListener(this, resultItem));
            addCell(descView);
        }
    }

    /**
     * Uses the same card layout as the checkup and drug cards, but the section title is the item's
     * own title and no icon is set. The more-row click goes to a listener that holds this item.
     */
    public void setDiseaseDescResult(SearchResultItem descItem) {
        if (descItem != null) {
            View descView = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.view_search_result_desc, null);
            TextView textView = (TextView) descView.findViewById(AppResources.IdRes.searchresult_textview_desc_content);
            textView.setText(descItem.getItemDesc());
            textView.setTag(descItem);
            ((TextView) descView.findViewById(AppResources.IdRes.cell_strings_textview_title)).setText(AppResources.StringRes.searchresult_view_more_diseases);
            ((TextView) descView.findViewById(AppResources.IdRes.searchresult_textview_desc_title)).setText(descItem.getTitle());
            View moreView = descView.findViewById(AppResources.IdRes.searchresult_layout_desc_more);
            moreView.setOnClickListener(new SearchResultDiseaseClickListener(this, descItem));
            addCell(descView);
        }
    }

    /**
     * Draws the predicted-disease card. The first tag always gets the large arc. The rest of the
     * layout depends on the tag count: one tag hides the small areas, two use the fixed small
     * area, and three or more fill the lower container with one inflated view per extra tag.
     */
    public void setDiseaseResult(SearchListSection<DiseaseTag> subResult) {
        // A null section or an empty list adds no card; this also ensures that get(0) below
        // exists.
        if (subResult != null && subResult.getSubResultList().size() != 0) {
            int j;
            LinearLayout diseaseContainer = new LinearLayout(getActivity());
            diseaseContainer.setOrientation(LinearLayout.VERTICAL);
            diseaseContainer.setBackgroundResource(AppResources.DrawableRes.grouped_list_bkg_40_2);
            int padding = getActivity().getResources().getDimensionPixelSize(AppResources.DimenIds.width_dp05);
            diseaseContainer.setPadding(padding, padding, padding, padding);
            List<DiseaseTag> diseaseTags = subResult.getSubResultList();
            View diseaseView = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.cell_search_possible_diseases, null);
            diseaseContainer.addView(diseaseView);
            // The container is attached before its contents are filled, so every later change goes
            // to views that are already in the hierarchy.
            addCell(diseaseContainer);
            TextView textView = (TextView) diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_textview_summary);
            textView.setText(subResult.getTitle());
            textView = (TextView) diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_textview_1st);
            textView.setText(diseaseTags.get(0).getDiseaseName());
            textView = (TextView) diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_textview_samples_large);
            // Concatenating with an empty string turns the count into text; an int passed straight
            // to setText would be read as a string resource id.
            textView.setText("" + diseaseTags.get(0).getCount());
            ArcView arcView = (ArcView) diseaseView.findViewById(AppResources.IdRes.cell_search_possible_diseases_arc_large);
            // Arcs start at 270 degrees; each disease takes its rate's share of the full circle
            arcView.setDegreeTo(270);
            // Example: a rate of 0.25 gives 270 - 90 = 180, so the large arc spans 180 to 270. The
            // int cast truncates toward zero. degree is then reused as the end of the next arc, so
            // the arcs continue one after another around the circle.
            int degree = (int) (270.0d - 360.0d * diseaseTags.get(0).getRate());
            arcView.setDegreeFrom(degree);
            View diseaseLargeView = diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_layout_large);
            diseaseLargeView.setTag(diseaseTags.get(0));
            diseaseLargeView.setOnClickListener(this.mOnClickDiseaseListener);
            // With a single tag, both small layouts are hidden and the subtitle gets the
            // single-result text instead of the text used for several tags.
            if (diseaseTags.size() == 1) {
                diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_layout_small).setVisibility(View.GONE);
                diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_layout_lowersmall).setVisibility(View.GONE);
                textView = (TextView) diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_textview_subtitle);
                textView.setText("最多");
            } else {
                textView = (TextView) diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_textview_subtitle);
                textView.setText("其中");
                // Exactly two tags use the fixed small layout already in the cell, and the lower
                // container is hidden.
                if (diseaseTags.size() == 2) {
                    View diseaseSmallView = diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_layout_small);
                    diseaseSmallView.setTag(diseaseTags.get(1));
                    diseaseSmallView.setOnClickListener(this.mOnClickDiseaseListener);
                    diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_layout_lowersmall).setVisibility(View.GONE);
                    textView = (TextView) diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_textview_2nd);
                    textView.setText(diseaseTags.get(1).getDiseaseName());
                    textView = (TextView) diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_textview_samples_small);
                    textView.setText("" + diseaseTags.get(1).getCount());
                    arcView = (ArcView) diseaseView.findViewById(AppResources.IdRes.cell_search_possible_diseases_arc_small);
                    arcView.setDegreeTo(degree);
                    // The second arc ends where the first began. With rates 0.5 and 0.3, the large
                    // arc spans 90 to 270 and the small arc spans -18 to 90.
                    arcView.setDegreeFrom((int) (((double) degree) - 360.0d * diseaseTags.get(1).getRate()));
                } else {
                    // Three or more tags hide the fixed small layout. Every tag after the first
                    // gets its own inflated small arc view in the lower container, tagged and
                    // wired to the shared disease listener.
                    LinearLayout subContainer = (LinearLayout) diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_layout_lowersmallcontainer);
                    diseaseView.findViewById(AppResources.IdRes.cell_search_possible_disease_layout_small).setVisibility(View.GONE);
                    for (j = 1; j < diseaseTags.size(); j++) {
                        DiseaseTag diseaseTag = diseaseTags.get(j);
                        View smallArcView = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.cell_search_possible_diseases_small_arc, null);
                        smallArcView.setTag(diseaseTag);
                        smallArcView.setOnClickListener(this.mOnClickDiseaseListener);
                        textView = (TextView) smallArcView.findViewById(AppResources.IdRes.cell_search_possible_disease_textview_name);
                        textView.setText(diseaseTag.getDiseaseName());
                        textView = (TextView) smallArcView.findViewById(AppResources.IdRes.cell_search_possible_disease_textview_samples);
                        textView.setText("" + diseaseTag.getCount());
                        arcView = (ArcView) smallArcView.findViewById(AppResources.IdRes.cell_search_possible_diseases_arc_small);
                        arcView.setDegreeTo(degree);
                        // degree drops after each tag, which chains the arcs. Starting from 90
                        // with rates 0.3 and then 0.2, the arcs span -18 to 90 and then -90 to
                        // -18.
                        degree = (int) (((double) degree) - 360.0d * diseaseTag.getRate());
                        arcView.setDegreeFrom(degree);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Each small arc view gets weight 1.0 and margin20 above and below. A
                        // 1-pixel-wide, full-height gray divider is added after each one.
                        layoutParams.weight = 1.0f;
                        layoutParams.bottomMargin = getResources().getDimensionPixelSize(AppResources.DimenIds.margin20);
                        layoutParams.topMargin = getResources().getDimensionPixelSize(AppResources.DimenIds.margin20);
                        smallArcView.setLayoutParams(layoutParams);
                        subContainer.addView(smallArcView);
                        View divider = new View(getActivity());
                        divider.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
                        divider.setBackgroundColor(getResources().getColor(AppResources.ColorRes.gray_divider));
                        subContainer.addView(divider);
                    }
                }
            }
        }
    }

    /**
     * Builds a titled card that lists every doctor, with no cap. It reads the section at once, so
     * the section must not be null. One reused SearchDoctorCell fills every row. Each row is
     * tagged with its doctor item and wired to the shared doctor listener, and a 1-pixel divider
     * follows every row except the last.
     */
    public void setDoctorListResult(SearchListSection<DoctorListItem> doctorListItem) {
        LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.view_search_result_treats, null);
        addCell(layout);
        TextView titleView = (TextView) layout.findViewById(AppResources.IdRes.searchresult_treat_textview_title);
        titleView.setText(doctorListItem.getTitle());
        titleView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.searchresult_doctors_icon, 0, 0, 0);
        List<DoctorListItem> subResult = doctorListItem.getSubResultList();
        SearchDoctorCell doctorCell = new SearchDoctorCell();
        for (int i = 0; i < subResult.size(); i++) {
            DoctorListItem searchDoctorItem = subResult.get(i);
            View view = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.view_search_doctor, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            doctorCell.setViewForData(getActivity(), view, searchDoctorItem);
            view.setBackgroundResource(AppResources.DrawableRes.grouped_list_middle_cell_bkg_40);
            // Each doctor view is inserted before the last child of the inflated layout, so that
            // child stays at the end. The dividers are inserted the same way.
            layout.addView(view, layout.getChildCount() - 1);
            view.setTag(searchDoctorItem);
            view.setOnClickListener(this.mOnClickDoctorListener);
            if (i < subResult.size() - 1) {
                View divider = new View(getActivity());
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundResource(AppResources.ColorRes.grouped_list_divider);
                layout.addView(divider, layout.getChildCount() - 1);
            }
        }
    }

    /**
     * Drug description card: the section title is the item's title and the drugs icon is drawn
     * beside it. The more-row gets a listener built around this item; a null item adds nothing.
     */
    public void setDrugDescResult(SearchResultItem resultItem) {
        if (resultItem != null) {
            View descView = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.view_search_result_desc, null);
            TextView textView = (TextView) descView.findViewById(AppResources.IdRes.searchresult_textview_desc_content);
            textView.setText(resultItem.getItemDesc());
            textView.setTag(resultItem);
            ((TextView) descView.findViewById(AppResources.IdRes.cell_strings_textview_title)).setText(AppResources.StringRes.searchresult_view_more_drugs_info);
            textView = (TextView) descView.findViewById(AppResources.IdRes.searchresult_textview_desc_title);
            textView.setText(resultItem.getTitle());
            textView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.searchresult_drugs_icon, 0, 0, 0);
            descView.findViewById(AppResources.IdRes.searchresult_layout_desc_more).setOnClickListener(new SearchResultDrugClickListener(this, resultItem));
            addCell(descView);
        }
    }

    public void setMoreDiseaseKey(String key) {
        mMoreDiseaseKey = key;
    }

    public void setMoreDiseaseName(String key) {
        mMoreDiseaseName = key;
    }

    public void setMoreDiseaseType(String key) {
        mMoreDiseaseType = key;
    }

    /**
     * Adds a full-width light-blue button with a location icon, whose height is the margin48
     * dimension; a null item adds nothing. The button's listener is built around the keyword item.
     */
    public void setNearbyDocResult(SearchKeywordItem docItem) {
        if (docItem != null) {
            IconTextView locationBtn = new IconTextView(getActivity());
            locationBtn.setBackgroundResource(AppResources.DrawableRes.button_bkg_lightblue_40);
            // The style is applied first, so the explicit text color set next overrides the color
            // the style supplies.
            locationBtn.setTextAppearance(getActivity(), AppResources.StyleIds.TextAppearance_Larger_White);
            locationBtn.setTextColor(getActivity().getResources().getColor(AppResources.ColorRes.button_text_white));
            locationBtn.setGravity(Gravity.CENTER);
            locationBtn.setIconResId(AppResources.DrawableRes.nearby_icon_location);
            locationBtn.setText(AppResources.StringRes.searchresult_nearby_doctors);
            locationBtn.setOnClickListener(new NearbyDoctorClickListener(this, docItem));
            addCell(locationBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getActivity().getResources().getDimensionPixelSize(AppResources.DimenIds.margin48)));
        }
    }

    /**
     * Same button as the nearby-doctor one, but with the pharmacy label. Its listener receives
     * only this fragment, not the pharmacy item.
     */
    public void setNearbyPharmacyResult(NearbyPharmacyItem pharmacyItem) {
        if (pharmacyItem != null) {
            IconTextView locationBtn = new IconTextView(getActivity());
            locationBtn.setBackgroundResource(AppResources.DrawableRes.button_bkg_lightblue_40);
            locationBtn.setTextAppearance(getActivity(), AppResources.StyleIds.TextAppearance_Larger_White);
            locationBtn.setTextColor(getActivity().getResources().getColor(AppResources.ColorRes.button_text_white));
            locationBtn.setGravity(Gravity.CENTER);
            locationBtn.setIconResId(AppResources.DrawableRes.nearby_icon_location);
            locationBtn.setText(AppResources.StringRes.searchresult_nearby_pharmacy);
            locationBtn.setOnClickListener(new NearbyPharmacyClickListener(this));
            addCell(locationBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getActivity().getResources().getDimensionPixelSize(AppResources.DimenIds.margin48)));
        }
    }

    /**
     * More than one item builds a grouped list of title-only rows, and each row opens its item
     * through the pedia listener. Exactly one item builds a single richer cell instead; a null or
     * empty section adds nothing.
     */
    public void setPediaResult(SearchListSection<PediaInfoItem> pediaInfo) {
        if (pediaInfo != null && pediaInfo.getSubResultList().size() != 0) {
            List<PediaInfoItem> subResult = pediaInfo.getSubResultList();
            LinearLayout pediaContainer;
            View pediaView;
            int i;
            if (subResult.size() > 1) {
                pediaContainer = (LinearLayout) getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.view_search_result_pedias, null);
                addCell(pediaContainer);
                StringsCell cell = new StringsCell();
                for (i = 0; i < subResult.size(); i++) {
                    PediaInfoItem pediaInfoItem = subResult.get(i);
                    pediaView = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.cell_strings_view, null);
                    pediaView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(AppResources.DimenIds.grouped_list_cell_height)));
                    // The background follows the row's position: the first row gets the upper
                    // shape, the last row the lower shape, and the rest the middle shape. For
                    // example, 3 items give upper, middle, lower, so the group reads as one block.
                    if (subResult.size() == 1) {
                        pediaView.setBackgroundResource(AppResources.DrawableRes.grouped_list_single_cell_bkg_40);
                    } else if (i == 0) {
                        pediaView.setBackgroundResource(AppResources.DrawableRes.grouped_list_upper_cell_bkg_40);
                    } else if (i == subResult.size() - 1) {
                        pediaView.setBackgroundResource(AppResources.DrawableRes.grouped_list_lower_cell_bkg_40);
                    } else {
                        pediaView.setBackgroundResource(AppResources.DrawableRes.grouped_list_middle_cell_bkg_40);
                    }
                    cell.setViewForData(getActivity(), pediaView, pediaInfoItem.getTitle(), "");
                    pediaContainer.addView(pediaView);
                    pediaView.setTag(pediaInfoItem);
                    pediaView.setOnClickListener(this.mOnClickPediaListener);
                    if (i < subResult.size() - 1) {
                        View divider = new View(getActivity());
                        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        divider.setBackgroundResource(AppResources.ColorRes.grouped_list_divider);
                        pediaContainer.addView(divider);
                    }
                }
                // This return keeps the single-item path below from also running after the list
                // has been built.
                return;
            }
            SearchPediaCell cell2 = new SearchPediaCell();
            PediaInfoItem pediaInfoItem = subResult.get(0);
            pediaView = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.cell_searchresult_pedia, null);
            cell2.setViewForData(getActivity(), pediaView, pediaInfoItem);
            pediaView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // In the single-item card only the content text view is clickable; it is tagged with
            // the item for the shared pedia listener.
            View pediaContentView = pediaView.findViewById(AppResources.IdRes.cell_searchresult_pedia_textview_content);
            pediaContentView.setTag(pediaInfoItem);
            pediaContentView.setOnClickListener(this.mOnClickPediaListener);
            addCell(pediaView);
        }
    }

    /**
     * Builds the similar-problems card: the section title, a more-row wired to its own listener,
     * and at most MAX_PROBLEMS problem rows. A null or empty section adds nothing.
     */
    public void setProblemResult(SearchListSection<SearchProblemItem> problemSection) {
        if (problemSection != null && problemSection.getSubResultList().size() != 0) {
            LinearLayout problemContainer = (LinearLayout) getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.view_search_result_problems, null);
            addCell(problemContainer);
            TextView textView = (TextView) problemContainer.findViewById(AppResources.IdRes.searchresult_problems_textview_title);
            textView.setText(problemSection.getTitle());
            View moreView = problemContainer.findViewById(AppResources.IdRes.searchresult_layout_more_problem);
            ((TextView) moreView.findViewById(AppResources.IdRes.cell_strings_textview_title)).setText(AppResources.StringRes.searchresult_view_more_problems);
            moreView.setOnClickListener(new SimilarProblemsClickListener(this));
            List<SearchProblemItem> subResult = problemSection.getSubResultList();
            SearchProblemCell problemCell = new SearchProblemCell();
            for (int i = 0; i < subResult.size() && i < MAX_PROBLEMS; i++) {
                SearchProblemItem problem = subResult.get(i);
                View view = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.cell_searchresult_problem, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                problemCell.setViewForData(getActivity(), view, problem);
                view.setBackgroundResource(AppResources.DrawableRes.grouped_list_middle_cell_bkg_40);
                // Rows and their dividers go in before the container's current last child, so the
                // child that the inflated layout ends with stays below every problem row.
                problemContainer.addView(view, problemContainer.getChildCount() - 1);
                view.setTag(problem);
                view.setOnClickListener(this.mOnClickProblemListener);
                View divider = new View(getActivity());
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundResource(AppResources.ColorRes.grouped_list_divider);
                problemContainer.addView(divider, problemContainer.getChildCount() - 1);
            }
        }
    }

    public void setSearchKey(String key) {
        mSearchKey = key;
    }

    /**
     * Dispatches each section by its type string. The casts expect each type to arrive as the
     * matching section class; a mismatch throws ClassCastException.
     */
    public void setSearchResult(SearchResult searchResult) {
        LinkedList<SearchSection> sectionList = searchResult.getResultList();
        // Only the first section decides the top section type that click logs report; an empty
        // list leaves the earlier value in place.
        if (sectionList.size() > 0) {
            mTopSectionType = sectionList.get(0).getResultType();
        }
        // Cards appear in section order because every builder appends, and unknown types are
        // skipped. A SIMILAR_PROBLEM_QUERY section draws nothing. It only replaces mSearchKey,
        // which changes the key that later clicks and getMoreDiseaseKey see.
        for (SearchSection section : sectionList) {
            if (section.getResultType().equals("DISEASE_PREDICT")) {
                setDiseaseResult((SearchListSection) section);
            } else if (section.getResultType().equals("TERM_LINK")) {
                setTermsResult((SearchListSection) section);
            } else if (section.getResultType().equals("DISEASE_DESC")) {
                setDiseaseDescResult((SearchResultItem) section);
            } else if (section.getResultType().equals("SIMILAR_PRO")) {
                setProblemResult((SearchListSection) section);
            } else if (section.getResultType().equals("SIMILAR_PROBLEM_QUERY")) {
                mSearchKey = section.getTitle();
            } else if (section.getResultType().equals("TREAT_INFO")) {
                setTreatResult((SearchListSection) section);
            } else if (section.getResultType().equals("DRUG_DESC")) {
                setDrugDescResult((SearchResultItem) section);
            } else if (section.getResultType().equals("PEDIA_TOOL")) {
                setToolsResult((PediaToolItem) section);
            } else if (section.getResultType().equals("CHECKUP_DESC")) {
                setCheckupDescResult((SearchResultItem) section);
            } else if (section.getResultType().equals("DOCTOR_LIST")) {
                setDoctorListResult((SearchListSection) section);
            } else if (section.getResultType().equals("PEDIA_INFO")) {
                setPediaResult((SearchListSection) section);
            } else if (section.getResultType().equals("NEARBY_DOC")) {
                setNearbyDocResult((SearchKeywordItem) section);
            } else if (section.getResultType().equals("NEARBY_DRUG_STORE")) {
                setNearbyPharmacyResult((NearbyPharmacyItem) section);
            }
        }
    }

    /**
     * Builds a titled card of term links, up to five of them, each a single-text row wired to the
     * shared term listener. A null or empty section adds nothing.
     */
    public void setTermsResult(SearchListSection<TermLinkItem> termSection) {
        if (termSection != null && termSection.getSubResultList().size() != 0) {
            LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.view_search_result_treats, null);
            addCell(layout);
            TextView titleView = (TextView) layout.findViewById(AppResources.IdRes.searchresult_treat_textview_title);
            titleView.setText(termSection.getTitle());
            List<TermLinkItem> subResult = termSection.getSubResultList();
            // The first item's term type alone picks the title icon: "drug" gives the drugs icon,
            // "disease" gives the disease icon, and any other value leaves no icon.
            if (subResult.get(0).getTermType().equals("drug")) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.searchresult_drugs_icon, 0, 0, 0);
            } else if (subResult.get(0).getTermType().equals("disease")) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.searchresult_disease_desc_icon, 0, 0, 0);
            }
            StringsCell cell = new StringsCell();
            for (int i = 0; i < subResult.size() && i < 5; i++) {
                TermLinkItem termItem = subResult.get(i);
                View view = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.cell_strings_view, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(AppResources.DimenIds.grouped_list_cell_height)));
                // The row that is last in the full list gets the lower shape and every other row
                // gets the middle shape. Dividers are likewise added after every row except the
                // last in the full list.
                if (i == subResult.size() - 1) {
                    view.setBackgroundResource(AppResources.DrawableRes.grouped_list_lower_cell_bkg_40);
                } else {
                    view.setBackgroundResource(AppResources.DrawableRes.grouped_list_middle_cell_bkg_40);
                }
                cell.setViewForData(getActivity(), view, termItem.getTermName());
                layout.addView(view);
                view.setTag(termItem);
                view.setOnClickListener(this.mOnClickTermListener);
                if (i < subResult.size() - 1) {
                    View divider = new View(getActivity());
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    divider.setBackgroundResource(AppResources.ColorRes.grouped_list_divider);
                    layout.addView(divider);
                }
            }
        }
    }

    /**
     * Wraps the tool's single title row in the same padded, backgrounded container that the
     * disease card uses. The row is tagged with the tool item for the shared tool listener, and a
     * null item adds nothing.
     */
    public void setToolsResult(PediaToolItem item) {
        if (item != null) {
            LinearLayout toolContainer = new LinearLayout(getActivity());
            toolContainer.setOrientation(LinearLayout.VERTICAL);
            toolContainer.setBackgroundResource(AppResources.DrawableRes.grouped_list_bkg_40_2);
            int padding = getActivity().getResources().getDimensionPixelSize(AppResources.DimenIds.width_dp05);
            toolContainer.setPadding(padding, padding, padding, padding);
            View view = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.cell_strings_view, null);
            StringsCell cell = new StringsCell();
            cell.setViewForData(getActivity(), view, item.getTitle(), "");
            view.setBackgroundResource(AppResources.DrawableRes.grouped_list_middle_cell_bkg_40);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(AppResources.DimenIds.grouped_list_cell_height)));
            toolContainer.addView(view);
            view.setTag(item);
            view.setOnClickListener(this.mOnClickToolListener);
            addCell(toolContainer);
        }
    }

    /**
     * Builds a titled card with one row per treatment and no cap. Each row shows the treatment
     * name and its information text, and is wired to the shared treat listener. A null or empty
     * section adds nothing.
     */
    public void setTreatResult(SearchListSection<TreatInfoItem> treatInfo) {
        if (treatInfo != null && treatInfo.getSubResultList().size() != 0) {
            LinearLayout treatContainer = (LinearLayout) getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.view_search_result_treats, null);
            addCell(treatContainer);
            TextView textView = (TextView) treatContainer.findViewById(AppResources.IdRes.searchresult_treat_textview_title);
            textView.setText(treatInfo.getTitle());
            StringsCell cell = new StringsCell();
            for (int i = 0; i < treatInfo.getSubResultList().size(); i++) {
                TreatInfoItem treatItem = treatInfo.getSubResultList().get(i);
                View view = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.cell_strings_view, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(AppResources.DimenIds.grouped_list_cell_height)));
                // The final row gets the lower shape and no divider after it, so the card closes
                // cleanly; every earlier row gets the middle shape and a 1-pixel divider below it.
                if (i == treatInfo.getSubResultList().size() - 1) {
                    view.setBackgroundResource(AppResources.DrawableRes.grouped_list_lower_cell_bkg_40);
                } else {
                    view.setBackgroundResource(AppResources.DrawableRes.grouped_list_middle_cell_bkg_40);
                }
                cell.setViewForData(getActivity(), view, treatItem.getTreatName(), treatItem.getInfomation());
                treatContainer.addView(view);
                view.setTag(treatItem);
                view.setOnClickListener(this.mOnClickTreatListener);
                if (i < treatInfo.getSubResultList().size() - 1) {
                    View divider = new View(getActivity());
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    divider.setBackgroundResource(AppResources.ColorRes.grouped_list_divider);
                    treatContainer.addView(divider);
                }
            }
        }
    }
}

/*
 * Builds a scrollable set of clinic cards from the clinic list in AppConfigManager. Each card is
 * inflated from a layout and shows the clinic's name, an icon chosen by clinic id, and a wrapping
 * row of keyword tags. The whole card gets a ClinicClickListener with its ClinicInfo, and each tag
 * view gets a ClinicProblemsClickListener with the clinic and that tag text. All views are created
 * in initView, and cards are added in list order.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Fragment.Base.CYDoctorFragment;
import me.garsavio.Common.Widget.LineWrapLayout;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.model.ClinicDefaults;
import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.Common.model.KeywordTag;
import me.garsavio.G7Annotation.Binding.PageId;

@PageId(idStr="fragment_clinics_list")
public class ClinicsListFragment extends CYDoctorFragment {
	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.clinics_list_container);
        // margin5 is used as inner padding for the tag area and each tag, while margin10 is used
        // as the vertical margin around each card.
        int padding = getResources().getDimensionPixelSize(AppResources.DimenIds.margin5);
        int margin = getResources().getDimensionPixelSize(AppResources.DimenIds.margin10);
        ArrayList<ClinicInfo> clinicList = AppConfigManager.getInstance().getClinicList();
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        for ( int i = 0; i < clinicList.size(); i++ ) {
            final ClinicInfo clinicInfo = clinicList.get(i);
            // Inflating with a null parent drops the layout's root parameters. That is why
            // full-width, wrap-height params are set explicitly just below.
            View clinicView = layoutInflater.inflate(AppResources.LayoutRes.cell_clinic_detail_list, null);
            clinicView.setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.button_bkg_white_plain));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each card gets top and bottom margins, and LinearLayout does not merge adjacent
            // margins. The gap between two cards is therefore twice margin10.
            layoutParams.setMargins(0, margin, 0, margin);
            clinicView.setLayoutParams(layoutParams);

            clinicView.setOnClickListener(new ClinicClickListener(this, clinicInfo));

            TextView title = (TextView) clinicView.findViewById(AppResources.IdRes.cell_clinic_detail_title);
            title.setText(clinicList.get(i).getClinicName());
            ImageView imageView = (ImageView) clinicView.findViewById(AppResources.IdRes.cell_clinic_iv_icon);
            // Clinic ids are treated as 1-based: id 1 uses clinicIcons[0]. An id of 0, or one
            // above the array length, throws ArrayIndexOutOfBoundsException.
            imageView.setImageDrawable(getResources().getDrawable(ClinicDefaults.clinicIcons[clinicInfo.getClinicId() - 1]));

            LineWrapLayout lineWrapLayout = (LineWrapLayout) clinicView.findViewById(AppResources.IdRes.clinic_detail_wrap_layout);
            lineWrapLayout.setBackgroundColor(getResources().getColor(AppResources.ColorRes.button_text_white));
            lineWrapLayout.setPadding(padding, padding, padding, padding);
            ArrayList<KeywordTag> keywordTagsList = clinicList.get(i).getTagKeywordsList();
            // One centred, padded TextView is added per keyword tag, and LineWrapLayout arranges
            // them. A clinic with an empty tag list gets an empty tag area.
            for ( int j = 0; j < keywordTagsList.size(); j++ ) {
                TextView problemTitle = new TextView(getActivity());
                ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                problemTitle.setLayoutParams(layoutParam);
                problemTitle.setText(keywordTagsList.get(j).getTag());
                problemTitle.setGravity(Gravity.CENTER);
                problemTitle.setTextColor(getResources().getColor(AppResources.ColorRes.text_black));
                problemTitle.setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.button_bkg_white_plain));
                problemTitle.setPadding(padding, padding, padding, padding);

                String tag = keywordTagsList.get(j).getTag();
                // The tag text is stored on the view and also given to the click listener,
                // together with the clinic it belongs to.
                problemTitle.setTag(tag);
                problemTitle.setOnClickListener(new ClinicProblemsClickListener(this, clinicInfo, tag));
                lineWrapLayout.addView(problemTitle);
            }
            // The card is attached only after all its tags are added, so each clinic appears
            // complete and in list order.
            linearLayout.addView(clinicView);
        }
	}
}

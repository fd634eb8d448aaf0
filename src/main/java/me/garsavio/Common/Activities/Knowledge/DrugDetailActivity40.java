/*
 * Drug detail page. It gives KnowledgeDetailBaseActivity the Drug class and an API path built from
 * mId, and loadViews fills in the name, an optional clickable price, an optional image and a list
 * of labelled text fields. A nearby-stores control opens NearbyPharmacyActivity.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.Common.Activities.Nearby.NearbyPharmacyActivity;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.model.Drug;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_drug_detail_40")
@Route(url = "garsavio://knowledge/drug/detail_40/")
public class DrugDetailActivity40 extends KnowledgeDetailBaseActivity {

	@ViewBinding(idStr = "drug_detail_textview_price")
	private TextView mPriceText;

	@ViewBinding(idStr = "drug_detail_linearlayout_content")
	private LinearLayout mContentLayout;

	@ViewBinding(idStr = "drug_detail_webimageview_image")
	private WebImageView mImageView;

	@ViewBinding(idStr = "drug_detail_textview_name")
	private TextView mTitleView;

	@Override
	protected Class<?> getDataClass() {
		return Drug.class;
	}

	@Override
	protected String getURL() {
		// Example: an id of 7 gives /api/drugdetail/7/.
		return String.format("/api/drugdetail/%s/", mId);
	}

	@Override
	protected void loadViews(Object data) {
		Drug drug = (Drug) data;

		mTitleView.setText(drug.getChineseName());

		// The price row appears only when a price exists. A product URL adds a " >>" marker, so
		// "12.5" becomes "12.5 >>".
		if (!TextUtils.isEmpty(drug.getPrice())) {
			String priceStr = drug.getPrice();
			if (!TextUtils.isEmpty(drug.getProductUrl())) {
				priceStr += " >>";
			}
			// The whole Drug is attached as the tag of the price view, alongside the click
			// listener set below.
			mPriceText.setTag(drug);
			mPriceText.setText(priceStr);

			mPriceText.setOnClickListener(new ProductClickListener(this));
			mPriceText.setVisibility(View.VISIBLE);
		} else {
			mPriceText.setVisibility(View.GONE);
		}

		// The image view is hidden when there is no URL, so no empty frame is shown.
		if (!TextUtils.isEmpty(drug.getImageUrl())) {
			mImageView.setImageURL(drug.getImageUrl(), this);
			mImageView.setVisibility(View.VISIBLE);
		} else {
			mImageView.setVisibility(View.GONE);
		}

		// Cleared first, so calling loadViews again does not append the fields twice.
		mContentLayout.removeAllViews();
		// Each text field is appended in this fixed order and skipped when null or empty.
		if (!TextUtils.isEmpty(drug.getEffecets())) {
			appendKeyValueField(mContentLayout, "功效主治",
					drug.getEffecets());
		}

		if (!TextUtils.isEmpty(drug.getChemicals())) {
			appendKeyValueField(mContentLayout, "化学成分",
					drug.getChemicals());
		}
		if (!TextUtils.isEmpty(drug.getPharmacology())) {
			appendKeyValueField(mContentLayout, "药理作用",
					drug.getPharmacology());
		}
		if (!TextUtils.isEmpty(drug.getInteraction())) {
			appendKeyValueField(mContentLayout, "药物相互作用",
					drug.getInteraction());
		}
		if (!TextUtils.isEmpty(drug.getSideEffect())) {
			appendKeyValueField(mContentLayout, "不良反应",
					drug.getSideEffect());
		}
		if (!TextUtils.isEmpty(drug.getContrindiction())) {
			appendKeyValueField(mContentLayout, "禁忌症",
					drug.getContrindiction());
		}
		if (!TextUtils.isEmpty(drug.getStorage())) {
			appendKeyValueField(mContentLayout, "贮藏方法",
					drug.getStorage());
		}
		if (!TextUtils.isEmpty(drug.getPrecautions())) {
			appendKeyValueField(mContentLayout, "注意事项",
					drug.getPrecautions());
		}
	}

	/**
	 * Bound by id to the nearby-store view in the layout.
	 */
	@MethodId(idStr = "drug_detail_textview_nearby_store")
	public void viewNearbyStores(View view) {
		ActivityNavigator.open(this, NearbyPharmacyActivity.class);
	}
}

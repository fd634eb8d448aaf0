/*
 * Lists a user's union cards in a dialog. Tapping a card goes through UnionCardClickListener, and
 * the add link dismisses the dialog and then asks the callback to add a card. The card data and
 * callback arrive through the two-argument constructor. onCreateView binds views and the add
 * handler by annotation, then fills the card container with one row per card.
 */
package me.garsavio.Common.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StyleIds;
import me.garsavio.Common.medical.payment.UserUnionCardInfo;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.EventBinder;
import me.garsavio.G7Annotation.Utils.ViewBinder;

public class SelectUnionCardDialogFragment extends DialogFragment {

	public interface UnionCardCallback {
		void addUnionCardClicked();

		void unionCardSelected(UserUnionCardInfo.UnionCard unionCard);
	}

	/*
	 * 添加联合会员卡
	 */
	@MethodId(idStr = "unionmain_textview_add_card")
	public void addCard(View v) {
		// mCallback is set only by the two-argument constructor, so this path relies on that
		// constructor having been used.
		dismiss();
		mCallback.addUnionCardClicked();
	}

	/**
	 * Each row is tagged with its own card, so the single shared click listener can tell which
	 * card was tapped.
	 */
	protected void addCardView(UserUnionCardInfo.UnionCard unionCard) {
		View v = getActivity().getLayoutInflater().inflate(LayoutRes.view_union_card, null);
		TextView tvwCard = (TextView) v.findViewById(IdRes.fragment_selectunioncard_textview_card_num);
		tvwCard.setText(unionCard.getCardNumMask());
		v.setTag(unionCard);
		v.setOnClickListener(mListener);
		mCardsLayout.addView(v);
	}

	@ViewBinding(idStr = "unionmain_linearlayout_card")
	protected LinearLayout mCardsLayout;

	protected View.OnClickListener mListener = new UnionCardClickListener(SelectUnionCardDialogFragment.this);
	protected UserUnionCardInfo mUserUnionCardInfo;
	protected UnionCardCallback mCallback;
	
	@PrefKey(key = "h14")
	protected String mOrderId, mOrderType;
	
	public SelectUnionCardDialogFragment() {
	}

	/**
	 * Takes its data through the constructor rather than arguments.
	 */
	public SelectUnionCardDialogFragment(UserUnionCardInfo unionCardInfo, UnionCardCallback callback) {
		this.mUserUnionCardInfo = unionCardInfo;
		this.mCallback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system, it has lost what its opener gave it (cards and callback), so it
		// closes.
		if (mUserUnionCardInfo == null) {
			dismiss();
		}
		setStyle(STYLE_NO_TITLE, StyleIds.SelectScreenDialog);
		setCancelable(true); // 外部允许取消
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returning no view here matches the dismiss that onCreate issues when the card data is
		// missing.
		if (mUserUnionCardInfo == null) {
			return null;
		}
		View v = inflater.inflate(LayoutRes.fragment_select_union_card, container);

		// Binding must come before the loop below, because mCardsLayout is assigned by ViewBinder.
		ViewBinder.bindView(v, this);

		EventBinder.bindEvents(v, this);

		// Clearing first keeps rows from piling up if the view is created again.
		mCardsLayout.removeAllViews();
		for (UserUnionCardInfo.UnionCard unionCard : mUserUnionCardInfo.getCards()) {
			addCardView(unionCard);
		}

		return v;
	}

}

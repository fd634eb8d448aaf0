/*
 * Dismisses the SelectUnionCardDialogFragment, then hands the UnionCard stored in the clicked
 * view's tag to the fragment's callback.
 */
package me.garsavio.Common.Dialog;

import android.view.View;

import me.garsavio.Common.data.payment.UnionCardList.UnionCard;

final class UnionCardClickListener implements View.OnClickListener {
    UnionCardClickListener(SelectUnionCardDialogFragment selectUnionCardDialogFragment) {
        fragment = selectUnionCardDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.dismiss();
        // The view's tag must hold a UnionCard. The callback runs after the dismiss is requested.
        fragment.mCallback.unionCardSelected((UnionCard) view.getTag());
    }

    final SelectUnionCardDialogFragment fragment;
}

/*
 * Forwards a click on the user's own ranking icon to the listener held by its WeightRankingCell.
 * The field is read when the click happens, and a null listener means the click is ignored.
 */
package me.garsavio.Common.CellView.ranking;

import android.view.View;

final class MyIconClickListener implements View.OnClickListener {

    final WeightRankingCell owner;

    MyIconClickListener(WeightRankingCell weightRankingCell) {
        owner = weightRankingCell;
    }

    @Override
    public final void onClick(View v) {
        if (owner.mOnClickMyIconListener != null) {
            owner.mOnClickMyIconListener.onClickMyIcon(v);
        }
    }
}

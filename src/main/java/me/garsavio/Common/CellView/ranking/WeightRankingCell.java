/*
 * Binds RankItem rows of a weight-loss ranking list. setView fills rank, nickname, lost weight and
 * the avatar. It attaches a MyIconClickListener only to the row where isMe is true. setViewForData
 * colours that row gray and every other row white. The cell keeps one OnClickMyIconListener, which
 * those click listeners read when a click happens.
 */
package me.garsavio.Common.CellView.ranking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.request.HealthProgramRankRequest.RankItem;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ViewSetter;

public final class WeightRankingCell extends ViewSetter<RankItem> {

    /**
     * Package-private so MyIconClickListener can read it. Because it is read at click time, a
     * listener set after rows are bound still receives clicks.
     */
    OnClickMyIconListener mOnClickMyIconListener;

    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutRes.cell_lose_weight_ranking;
    }

    @Override
    public final Object getViewHolder() {
        return new WeightRankingViewHolder();
    }

    public final void setOnClickMyIconListener(OnClickMyIconListener onClickMyIconListener) {
        mOnClickMyIconListener = onClickMyIconListener;
    }

    @Override
    public final void setView(Context context, Object holder, RankItem rankItem) {
        WeightRankingViewHolder rankingViewHolder = (WeightRankingViewHolder) holder;
        // The rank is a non-primitive object, so a null rank throws a NullPointerException here.
        rankingViewHolder.rankView.setText(rankItem.rank.toString());
        rankingViewHolder.nameView.setText(rankItem.nickname);
        rankingViewHolder.weightView.setText(rankItem.lostWeight);
        // An empty or null URL clears the drawable, so the icon never keeps an image set by an
        // earlier bind of the same view.
        if (!TextUtils.isEmpty(rankItem.iconUrl)) {
            rankingViewHolder.iconView.setImageURL(rankItem.iconUrl, context);
        } else {
            rankingViewHolder.iconView.setImageDrawable(null);
        }

        // Both branches assign the listener, so a view first bound for the user's row loses its
        // click handler when it is bound to someone else's.
        if (rankItem.isMe) {
            rankingViewHolder.iconView.setOnClickListener(new MyIconClickListener(this));
        } else {
            rankingViewHolder.iconView.setOnClickListener(null);
        }
    }

    @Override
    public final void setViewForData(Context context, View view, RankItem rankItem) {
        // After the superclass handling, both branches set the background, so the gray marker
        // cannot stay on a view that now shows another user.
        super.setViewForData(context, view, rankItem);
        if (rankItem.isMe) {
            view.setBackgroundResource(AppResources.DrawableRes.background_gray);
        } else {
            view.setBackgroundResource(AppResources.DrawableRes.background_white);
        }
    }

    /**
     * Receives the clicked icon view when the user taps their own avatar.
     */
    public interface OnClickMyIconListener {
        void onClickMyIcon(View view);
    }

    /**
     * The idStr values rank, name, lost_weight and icon must exist in cell_lose_weight_ranking.
     */
    private static final class WeightRankingViewHolder {
        @ViewBinding(idStr = "rank")
        TextView rankView;

        @ViewBinding(idStr = "name")
        TextView nameView;

        @ViewBinding(idStr = "lost_weight")
        TextView weightView;

        @ViewBinding(idStr = "icon")
        WebImageView iconView;

        private WeightRankingViewHolder() {
        }
    }
}

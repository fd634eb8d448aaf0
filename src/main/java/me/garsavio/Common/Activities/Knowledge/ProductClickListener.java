/*
 * When a product cell is tapped, opens the drug's product page through the common web route, using
 * the Drug stored as the clicked view's tag.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.text.TextUtils;
import android.view.View;

import me.garsavio.Common.model.Drug;
import me.garsavio.G7Annotation.router.Router;

/**
 * 药品点击监听。
 */
final class ProductClickListener implements View.OnClickListener {
    final DrugDetailActivity40 activity;

    ProductClickListener(DrugDetailActivity40 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Drug drug = (Drug) v.getTag();
        // A drug without a product URL does nothing. Otherwise the URL goes under "z5" and the
        // Chinese name under "z6".
        if (!TextUtils.isEmpty(drug.getProductUrl())) {
            Router.open(
                    activity, "garsavio://utility/common_web/", "z5", drug.getProductUrl(), "z6", drug.getChineseName());
        }
    }

}

/*
 * Web view page for the telecom promotion route. Each time it is created, after the base setup, it
 * stores true under preference key t00.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.os.Bundle;

import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://user_center/telecom_promo")
public class TelecomPromotionActivity extends CommonWebViewActivity40 {

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        PreferenceUtils.set(this, "t00", true);
    }
}

/*
 * Variant of the VIP introduction screen used when asking a question. It retitles the screen,
 * shows an extra button to pay for one question, and reports view-from value 1 with its own
 * analytics names. The pay button chooses one of two payment screens from the bundle passed on and
 * opens it with request code 288. A successful return marks the bundle and calls finishAndJump;
 * every other result goes to the parent's handling.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Payment.ClinicAskAppendPayActivity;
import me.garsavio.Common.Activities.Payment.ClinicTextAskPayActivity;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://mediacenter/vip_intro_problem/")
public class VipIntroForProblemActivity extends VipIntroActivity {

    /**
     * This button is bound by its id string, and its clicks are routed to gotoPayProblem.
     */
    @ViewBinding(idStr = "vip_intro_button_pay_problem", click = "gotoPayProblem")
    private Button mPayProblem;

    @Override
    protected void initViews() {
        super.initViews();

        setTitle(AppResources.StringRes.usercenter_vip_for_problem);
        mCreate.setText(AppResources.StringRes.usercenter_vip_for_problem);
        mPayProblem.setVisibility(View.VISIBLE);
        // The price from AppConfigManager fills the format argument of the pay-problem string.
        mPayProblem.setText(getString(AppResources.StringRes.usercenter_vip_pay_problem, AppConfigManager.getInstance().getProblemPrice()));
    }

    @Override
    protected int getViewFrom() {
        return 1;
    }

    @Override
    protected String getPayFlurryName() {
        return "BuyVipWhenAsk";
    }

    @Override
    protected int getPayFlurryEntryNum() {
        // The entry number is 2 for users with isVipAlipay and 3 otherwise; gotoPayProblem applies
        // the same rule when it logs the pay-once click.
        return UserAccount.getUser(this).isVipAlipay() ? 2 : 3;
    }

    /**
     * The defaults (empty tag, type 0, empty detail) hold when there is no next bundle or when a
     * key is absent. "z7" is read without a key check, so hospitalDetail may become null.
     */
    protected void gotoPayProblem(final View v) {
        Bundle nextBundle = getNextBundle();
        String from_tag = "";
        int from_type = 0;
        String hospitalDetail = "";
        if (nextBundle != null) {
            hospitalDetail = nextBundle.getString("z7");
            if (nextBundle.containsKey("f2"))
                from_type = nextBundle.getInt("f2");
            if (nextBundle.containsKey("f1"))
                from_tag = nextBundle.getString("f1");
        }

        // With no "f1" tag, the text-question pay screen gets the hospital detail and the type.
        // With a tag, the append-pay screen gets only the tag. For example, a bundle holding only
        // "f1"="abc" opens ClinicAskAppendPayActivity with "f1"="abc".
        if(TextUtils.isEmpty(from_tag)) {
            ActivityNavigator.openForResult(this, 288, ClinicTextAskPayActivity.class, "z7", hospitalDetail,
                    "f2", from_type);
        } else {
            ActivityNavigator.openForResult(this, 288, ClinicAskAppendPayActivity.class,
                    "f1", from_tag);
        }
        LogUtil.logFlurry("BuyVipWhenAsk", "clicked_entry", "pay_once",
                "entry_num", UserAccount.getUser(this).isVipAlipay() ? "2" : "3");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 288 is the request code used in gotoPayProblem. The "hw25" flag is stored on the next
        // bundle before finishAndJump runs.
        if (requestCode == 288 && resultCode == Activity.RESULT_OK) {
            // getNextBundle may be null here, as in gotoPayProblem.
            Bundle nextBundle = getNextBundle();
            if (nextBundle != null)
                nextBundle.putBoolean("hw25", true);
            finishAndJump();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

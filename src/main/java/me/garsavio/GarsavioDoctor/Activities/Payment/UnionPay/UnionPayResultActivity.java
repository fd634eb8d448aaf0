/*
 * Reuses the shared UnionPay result screen and changes only the link it uses to return to the main
 * screen.
 */
package me.garsavio.GarsavioDoctor.Activities.Payment.UnionPay;

import me.garsavio.GarsavioDoctor.Meizu.MeizuHelper;

public class UnionPayResultActivity extends me.garsavio.Common.Activities.Payment.UnionPay.UnionPayResultActivity {
    @Override
    protected String mainActivityURL() {
        // When hasSmartBar is true, a device-specific main-screen link is returned; otherwise the
        // base link is used.
        return MeizuHelper.hasSmartBar() ? "garsavio://main/meizu/" : super.mainActivityURL();
    }
}

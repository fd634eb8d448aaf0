/*
 * Base activity that adds login, membership, PIN and analytics handling to each screen built on
 * it. During the prerequisite check, a screen annotated with VipIntro closes when VIP mode is on
 * and the user is not a member, and opens the VipIntro target instead, passing on the incoming
 * URL, extras and source. On resume it closes any non-home screen while the session asks to return
 * home. Otherwise it logs a Flurry page view, marks the session active and opens the PIN check
 * route when one is due; onPause marks the session inactive again. onStart and onStop bracket a
 * Flurry session, and the back key can require a second press within two seconds to leave.
 */
package me.garsavio.Common.Activities.Base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Debug.DebugDialogFragment;
import me.garsavio.Common.Fragment.Base.GarsavioLoadingFragment;
import me.garsavio.Common.View.ActionBarHelper;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.cache.AppSession;
import me.garsavio.Common.vip.ActivityFlag;
import me.garsavio.Common.vip.VipIntro;
import me.garsavio.G7Annotation.Activities.G7SupportActivity;
import me.garsavio.G7Annotation.Binding.DefaultEntry;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.router.Router;

/**
 * 通用activity，集成了登录检测等额外的功能。
 */
@Route
public abstract class CYSupportActivity extends G7SupportActivity {

    private ActionBarHelper mActionBar = null;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * on a real clock always shows the hint.
     */
    private long mLastBackTime = 0;

    protected boolean backToExitApp() {
        //带有ActivityFlag注解的页面，需连续按两次返回键才退出程序
        return getClass().getAnnotation(ActivityFlag.class) != null;
    }

    @Override
    protected boolean checkPrerequisite() {
        // Membership is only checked when the parent's prerequisites passed, so a screen that
        // already failed returns false without also opening the VIP page.
        boolean fine = super.checkPrerequisite();

        if (fine && needApplyMembership()) {
            Bundle arguments = getIntent().getExtras();
            // A missing "an_url" or "an_from" extra leaves an empty string rather than null. The
            // whole extras bundle, which may be null, is forwarded under "an_login_bundle".
            String url = "";
            if (arguments != null && arguments.containsKey("an_url")) {
                url = arguments.getString("an_url");
            }

            String from = "";
            if (arguments != null && arguments.containsKey("an_from")) {
                from = arguments.getString("an_from");
            }

            //需要会员身份但还不是会员，关闭当前页面，打开VipIntro指定的页面
            finish();

            // Not null here, because needApplyMembership only returns true when this annotation is
            // present.
            VipIntro vipIntro = getClass().getAnnotation(VipIntro.class);

            // A class set in VipIntro.clz takes priority; when it is left at the DefaultEntry
            // default, the VipIntro.url route is opened instead.
            if (!vipIntro.clz().equals(DefaultEntry.class)) {
                ActivityNavigator.open(this, vipIntro.clz(),
                        "an_login_url", url, "an_login_bundle", arguments,
                        "an_from", from);
            } else {
                Router.open(this, vipIntro.url(), "an_login_url", url, "an_login_bundle", arguments,
                        "an_from", from);
            }

            // Reports the prerequisites as unmet for this screen, which has already been finished.
            fine = false;
        }

        return fine;
    }

    /**
     * Returns null until the action bar view is initialised, so callers must null-check.
     */
    public ActionBarHelper getCYSupportActionBar() {
        // Before the action bar layout exists, each call builds a new helper, sees isViewInited
        // false and drops it, so the next call tries again. Once the view exists, the same helper
        // is kept for later calls.
        if (mActionBar == null) {
            mActionBar = new ActionBarHelper(this);
        }

        if (!mActionBar.isViewInited()) {
            mActionBar = null;
        }

        return mActionBar;
    }

    public GarsavioLoadingFragment getLoadingFragment() {
        return (GarsavioLoadingFragment) getSupportFragmentManager().findFragmentById(
                AppResources.IdRes.fragment_loading);
    }

    @Override
    protected boolean hasLoggedIn() {
        return UserAccount.getUser(getApplicationContext()).isLoggedIn();
    }

    /**
     * 主页重写此方法并返回true，需要返回主页时不会被关闭。
     */
    protected boolean isHomePage() {
        return false;
    }

    public boolean isMember() {
        UserAccount account = UserAccount.getUser(this);
        return account.isVip();
    }

    /**
     * True only when the app has VIP enabled, the class carries VipIntro and the user is not a
     * VIP. The membership lookup is skipped entirely when VIP is disabled.
     */
    protected boolean needApplyMembership() {
        boolean condition = GarsavioApp.getInstance().isVipEnabled();
        if (condition) {
            condition = getClass().getAnnotation(VipIntro.class) != null && !isMember();
        }

        return condition;
    }

    /**
     * PIN checking applies only to logged-in users; AppSession still decides whether a check is
     * due right now.
     */
    protected boolean needCheckPinCode() {
        return UserAccount.getUser(this).isLoggedIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request codes 33 and 21, any result other than RESULT_OK closes this screen, and
        // RESULT_OK is consumed without reaching super. All other codes go to the parent.
        if (requestCode == 33 || requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                // 结果正常时不做处理
            } else {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        if (backToExitApp()) {
            long now = System.currentTimeMillis();

            // Example: presses at 10000 ms and 11500 ms exit on the second. Presses at 10000 ms
            // and 12500 ms only show the hint again and restart the two-second window.
            if (now - mLastBackTime > 2000) {
                Toast.makeText(this, "再按一次返回键退出康乐助手", Toast.LENGTH_SHORT).show();
                mLastBackTime = now;
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        // Setting the custom action bar layout first lets the debug view lookup and
        // getCYSupportActionBar below find their views.
        getSupportActionBar().a(AppResources.LayoutRes.view_action_bar);
        DebugDialogFragment.enableDebugIfDebug(this, getSupportActionBar().a().findViewById(AppResources.IdRes.debug));

        ActionBarHelper actionBar = getCYSupportActionBar();
        if (actionBar != null) {
            actionBar.showBackBtn(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with AppSession.activate in onResume, so the session is inactive whenever this
        // screen is paused.
        AppSession.deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen finished here skips the analytics, session activation and PIN steps below.
        if (AppSession.needReturnToHome() && !isHomePage()) {
            //如果需要返回主屏且自身不是主屏，直接finish。
            finish();
        } else {
            // The true flag makes this a timed Flurry event, keyed by the concrete subclass name.
            FlurryAgent.logEvent(this.getClass().getSimpleName(), true);
            FlurryAgent.onPageView();

            AppSession.activate();
            // Both conditions must hold: the user is logged in, and the session reports that a PIN
            // check is due.
            if (needCheckPinCode() && AppSession.needCheckPinCode(this)) {
                Router.open(this, "garsavio://account/checkpin/");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            FlurryAgent.onStartSession(this, getString(AppResources.StringRes.flurry_key));
        } catch (RuntimeException e) {
            //统计会话启动失败时忽略
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A title set while the helper is still null is not copied onto the custom action bar.
        ActionBarHelper actionBar = getCYSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

}

/*
 * Base activity on ActionBarActivity that runs annotation-driven setup. onCreate makes
 * @WelcomeAnnotation classes full-screen, sends a local "g7_user_launch" broadcast for the main
 * activity, and then calls checkPrerequisite. Only if that passes does onContinueCreate set the
 * @PageId layout, parse intent extras and register a receiver from BroadcastUtils. Each
 * setContentView overload runs view and event binding. onDestroy unregisters the receiver and
 * flushes the installed HTTP response cache. Dialogs are tracked by fragment tag, and at most one
 * toast is kept.
 */
package me.garsavio.G7Annotation.Activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Method;

import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.WelcomeAnnotation;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.G7Annotation.Utils.BroadcastUtils;
import me.garsavio.G7Annotation.Utils.EventBinder;
import me.garsavio.G7Annotation.Utils.IntentParser;
import me.garsavio.G7Annotation.Utils.ViewBinder;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

/**
 * 所有G7 Annotation的Activity的基类
 * 这个类提供了以下基本功能：
 *  <p/>
 * 1. 自动查找、绑定View
 * 2. 自动绑定BroadcastReceiver
 * 3. 自动绑定登录检测
 * 4. 页面跳转
 * <p/>
 * 设置ContentView后，会自动绑定当前Activity中标注的View
 * <p/>
 * 使用LoginRoute标签标注Activity的类，若需要登录，则关闭当前界面并打开标签上的url，不执行onContinueCreate
 */
public abstract class G7SupportActivity extends ActionBarActivity {
    /**
     * The same tag serves showProgressDialog and dismissProgressDialog. If several dialogs share
     * it, only one is found when dismissing.
     */
    protected static final String PROGRESS_DIALOG_TAG = "progress_dialog";

    /**
     * Assigned only in onContinueCreate, where the null check prevents double registration, and
     * cleared in onDestroy.
     */
    protected BroadcastReceiver mBroadcastReceiver = null;

    /**
     * Holds the last toast so a new one can cancel it first.
     */
    private Toast mToast;

    /**
     * 检测前置条件，如果有前置条件则直接返回false
     *
     * @return 通过返回true，否则返回false
     */
    protected boolean checkPrerequisite() {
        if (needLogin()) {
            Bundle bundle = getIntent().getExtras();
            // Defaults are empty strings, so the login intent always has an_login_url and an_from.
            String loginUrl = "";
            if (bundle != null && bundle.containsKey("an_url")) {
                loginUrl = bundle.getString("an_url");
            }
            String from = "";
            if (bundle != null && bundle.containsKey("an_from")) {
                from = bundle.getString("an_from");
            }
            // finish does not end this method. The false returned below is what skips
            // onContinueCreate.
            finish();

            // This cannot be null here, since needLogin is true only for annotated classes.
            LoginRoute loginRoute = getClass().getAnnotation(LoginRoute.class);
            Intent intent = Router.getIntentFromURL(this, loginRoute.url());
            if (bundle != null) {
                // Extras go to the login screen both flat and nested under an_login_bundle, which
                // may be null. an_url is carried on as an_login_url.
                intent.putExtras(bundle);
            }
            intent.putExtra("an_login_url", loginUrl);
            intent.putExtra("an_login_bundle", bundle);
            intent.putExtra("an_from", from);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 关闭一个对话框
     *
     * @param tag 显示对话框时使用的TAG
     */
    public void dismissDialog(String tag) {
        // Any fragment under this tag must be a DialogFragment, or the cast throws
        // ClassCastException.
        DialogFragment f = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (f != null) {
            try {
                // IllegalStateException, for example after state has been saved, is printed and
                // swallowed, so the dialog may stay open.
                f.dismiss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭进度条
     */
    public void dismissProgressDialog() {
        dismissDialog(PROGRESS_DIALOG_TAG);
    }

    /**
     * 判断用户是否已经登录
     *
     * @return 已经登录则返回true
     */
    protected boolean hasLoggedIn() {
        // Always false here, so @LoginRoute activities always redirect unless a subclass overrides
        // this.
        return false;
    }

    /**
     * 当前界面是否有需要登录
     *
     * @return 需要登录则返回true，否则返回false
     */
    protected boolean needLogin() {
        LoginRoute loginRoute = getClass().getAnnotation(LoginRoute.class);
        return loginRoute != null && !hasLoggedIn();
    }

    protected void onContentViewSet() {
        // Runs after every setContentView, rebinding fields and events for the new layout.
        ViewBinder.bindView(this, this);
        EventBinder.p(this, this);
    }

    /**
     * 所有需要前置登录判断后才能执行的onCreate逻辑都写在这个地方
     *
     * @param savedInstanceState 前一个页面保存的状态
     */
    protected void onContinueCreate(Bundle savedInstanceState) {
        PageId pageId = getClass().getAnnotation(PageId.class);
        if (pageId != null) {
            // id takes priority. idStr is used only when id is 0, and a name that is not found
            // yields 0 and sets no layout.
            final int layoutId = pageId.id();
            if (layoutId != 0) {
                setContentView(layoutId);
            } else {
                String layoutIdStr = pageId.idStr();
                if (!TextUtils.isEmpty(layoutIdStr)) {
                    final int id = getResources().getIdentifier(layoutIdStr, "layout", getPackageName());
                    if (id != 0) {
                        setContentView(id);
                    }
                }
            }
        }
        // This runs even if no layout was set. Null extras are passed on as null.
        parseExtras();
        if (mBroadcastReceiver == null) {
            Pair<BroadcastReceiver, IntentFilter> p = BroadcastUtils.p(this, this);
            if (p != null) {
                mBroadcastReceiver = p.first;
                // A local registration, which receives broadcasts from this process only.
                LocalBroadcastManager.getInstance(this).registerReceiver(p.first, p.second);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是否是欢迎界面如果是则在切换界面时引入窗口切换时的window风格控制
        WelcomeAnnotation welcomeAnnotation = getClass().getAnnotation(WelcomeAnnotation.class);
        if (welcomeAnnotation != null) {
            //启动欢迎界面时，采用全屏样式并取消TitleIcon
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //如果是主界面则发送用户启动的广播
        if (getClass().getName().equals(ActivityNavigator.getMainActivityName())) {
            Intent intent = new Intent();
            intent.setAction("g7_user_launch");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        //检测
        if (checkPrerequisite()) {
            onContinueCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        // Runs only on API 14 and later. flush is called reflectively, and any exception is
        // printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // >= API 14
            HttpResponseCache cache = HttpResponseCache.getInstalled();
            if (cache != null) {
                try {
                    Class<?> cls = Class.forName("android.net.http.HttpResponseCache");
                    Method method = cls.getMethod("flush");
                    method.invoke(cache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 打开一个界面
     *
     * @param cls       界面名
     * @param extraData 数据列表
     */
    protected void open(Class<?> cls, Object... extraData) {
        // Extra data goes unchanged to ActivityNavigator. openForResult adds requestCode.
        ActivityNavigator.o(this, cls, extraData);
    }

    /**
     * 打开一个界面并等待结果
     *
     * @param requestCode 请求代码
     * @param cls         类名
     * @param extraData   额外的数据
     */
    protected void openForResult(int requestCode, Class<?> cls, Object... extraData) {
        ActivityNavigator.or(this, requestCode, cls, extraData);
    }

    protected void parseExtras() {
        // getExtras returns null when the intent carries no extras.
        IntentParser.parseIntent(this, getIntent().getExtras());
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        onContentViewSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentViewSet();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ViewBinder.bindView(this, this);
        onContentViewSet();
    }

    /**
     * 显示一个对话框
     *
     * @param title 标题的ID
     * @param tag   对话框TAG，关闭的时候也用这个TAG
     */
    public void showDialog(int title, String tag) {
        // Resolves the string resource and shows a ProgressDialogFragment with that title.
        showDialog(getString(title), tag);
    }

    /**
     * 显示一个对话框
     *
     * @param f   对话框
     * @param tag 对话框TAG，关闭的时候也用这个TAG
     */
    public void showDialog(DialogFragment f, String tag) {
        try {
            f.show(getSupportFragmentManager(), tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示一个对话框
     *
     * @param title 标题
     * @param tag   对话框TAG，关闭的时候也用这个TAG
     */
    public void showDialog(String title, String tag) {
        // The object returned by setTitle is the fragment that gets shown under tag.
        showDialog(new ProgressDialogFragment().setTitle(title), tag);
    }

    /**
     * 显示一个进度条
     */
    public void showProgressDialog() {
        // Passes a null title to ProgressDialogFragment.setTitle.
        showProgressDialog(null);
    }

    /**
     * 显示一个进度条
     *
     * @param title 进度条的标题
     */
    public void showProgressDialog(String title) {
        ProgressDialogFragment f = new ProgressDialogFragment();
        f.setTitle(title);
        showDialog(f, PROGRESS_DIALOG_TAG);
    }

    public void showToast(int s) {
        showToast(getString(s), Toast.LENGTH_SHORT);
    }

    protected void showToast(int s, int duration) {
        showToast(getString(s), duration);
    }

    public void showToast(String s) {
        showToast(s, Toast.LENGTH_SHORT);
    }

    protected void showToast(String s, int duration) {
        // Cancelling the old toast means repeated calls replace the message rather than queueing
        // it.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, s, duration);
        mToast.show();
    }
}

package me.garsavio.G7Annotation.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Utils.BroadcastUtils;
import me.garsavio.G7Annotation.Utils.EventBinder;
import me.garsavio.G7Annotation.Utils.IntentParser;
import me.garsavio.G7Annotation.Utils.ViewBinder;

/**
 * 所有G7 Annotation的Fragment的基类，与G7SupportActivity对应
 * <p/>
 * 1. 根据类上的PageId加载布局
 * 2. 自动查找、绑定View和点击事件
 * 3. 根据PrefKey解析arguments
 * <p/>
 * 布局加载并绑定后调用initView
 */
public class G7Fragment extends Fragment {

    /**
     * Set only when the layout comes from PageId. Otherwise findViewById falls back to getView().
     */
    protected View mContentView = null;

    private BroadcastReceiver mBroadcastReceiver = null;

    private Toast mToast;

    /**
     * 关闭一个对话框
     *
     * @param tag 显示对话框时使用的TAG
     */
    public void dismissDialog(String tag) {
        FragmentManager fm = getFragmentManager();
        // Null while the fragment is not attached; nothing is dismissed then.
        if (fm == null) {
            return;
        }
        DialogFragment f = (DialogFragment) fm.findFragmentByTag(tag);
        if (f != null) {
            // dismiss() throws after the state is saved. The exception is logged, and the dialog
            // stays.
            try {
                f.dismiss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works inside initView, because mContentView is set before getView() returns a view.
     */
    public View findViewById(int id) {
        View root = mContentView != null ? mContentView : getView();
        if (root == null) {
            return null;
        }
        return root.findViewById(id);
    }

    /**
     * 返回Application的Context，Fragment未attach时返回null
     */
    public Context getAppContext() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getApplicationContext();
    }

    /**
     * 布局加载、绑定后调用，子类在这里初始化界面
     *
     * @param view 根View
     */
    protected void initView(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed in onCreate, so the argument fields hold their values by the time of onCreateView
        // and initView.
        parseArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageId pageId = getClass().getAnnotation(PageId.class);
        if (pageId == null) {
            // Without a PageId, the plain Fragment view is used.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        int layoutId = pageId.id();
        // A non-zero id wins over idStr, as in G7SupportActivity.
        if (layoutId == 0 && !TextUtils.isEmpty(pageId.idStr())) {
            // getIdentifier gives 0 for an unknown name, which then falls through to the plain
            // Fragment view.
            layoutId = getResources().getIdentifier(pageId.idStr(), "layout", getActivity().getPackageName());
        }
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // Not attached to the container, because the FragmentManager adds the returned view
        // itself.
        mContentView = inflater.inflate(layoutId, container, false);
        // Views are bound before initView so that initView can use them. Actions are registered
        // last, once the views exist.
        ViewBinder.bindView(mContentView, this);
        EventBinder.p(mContentView, this);
        initView(mContentView);
        registerActions();
        return mContentView;
    }

    /**
     * Registers the {@link me.garsavio.G7Annotation.Binding.Action} methods for local broadcasts,
     * as G7SupportActivity does, once the views they update exist; unregistered in onDestroy.
     */
    private void registerActions() {
        // onCreateView can run again when the view is recreated. The null check keeps a single
        // registration.
        if (mBroadcastReceiver == null) {
            Pair<BroadcastReceiver, IntentFilter> p = BroadcastUtils.p(this, getActivity());
            if (p != null) {
                mBroadcastReceiver = p.first;
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(p.first, p.second);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            // onDestroy comes before onDetach, so getActivity() is still set here.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    protected void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            IntentParser.parseIntent(this, arguments);
        }
    }

    /**
     * 显示一个对话框
     *
     * @param f   对话框
     * @param tag 对话框TAG，关闭的时候也用这个TAG
     */
    public void showDialog(DialogFragment f, String tag) {
        try {
            // show() throws after the state is saved. showDialogAllowingStateLoss covers that
            // case.
            f.show(getFragmentManager(), tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示一个进度对话框
     *
     * @param title 标题的ID
     * @param tag   对话框TAG，关闭的时候也用这个TAG
     */
    public void showDialog(int title, String tag) {
        showDialog(getString(title), tag);
    }

    /**
     * 显示一个进度对话框
     *
     * @param title 标题
     * @param tag   对话框TAG，关闭的时候也用这个TAG
     */
    public void showDialog(String title, String tag) {
        showDialog(new ProgressDialogFragment().setTitle(title), tag);
    }

    /**
     * 在onSaveInstanceState之后也能显示的对话框
     */
    public void showDialogAllowingStateLoss(DialogFragment f, String tag) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        // Added without the back stack. dismissDialog(tag) finds the dialog by the same tag.
        fm.beginTransaction().add(f, tag).commitAllowingStateLoss();
    }

    public void showToast(int s) {
        showToast(getString(s));
    }

    public void showToast(String s) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The earlier toast is cancelled, so quick calls replace each other instead of queuing.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(activity, s, Toast.LENGTH_SHORT);
        mToast.show();
    }
}

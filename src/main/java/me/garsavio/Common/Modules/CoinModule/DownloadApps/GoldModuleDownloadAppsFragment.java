/*
 * Shows a list of apps the user can download for gold and moves each row through download,
 * install, open and claim steps. fetchData requests the list, and mergeData splits it: items
 * flagged by isGoldToken go to mInstalledApps unchanged, and the rest go to mApps with a status
 * taken from the install tracker or AppDownloadService. updateViews rebuilds both layouts with one
 * row per item, tagged by package name. Download start and cancel are sent to the service as
 * intents, and its broadcasts come back through onDownloadAppEvent, which finds the row by tag and
 * redraws it. Launching an app stores its package and time in preferences, and onResume uses them
 * to mark the app as opened.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.client.security.Rsa;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.Fragment.Base.CYDoctorNetworkFragment;
import me.garsavio.Common.Fragment.Base.GarsavioLoadingFragment;
import me.garsavio.Common.Modules.CoinModule.DownloadApps.AppListResponse.AppItem;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.Common.net.ApiUrls;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.service.ServiceManager;

@PageId(idStr = "fragment_gold_download_app")
public class GoldModuleDownloadAppsFragment extends CYDoctorNetworkFragment implements GarsavioLoadingFragment.RetryCallback
{
    /**
     * Preference file name used with the three keys below, each of which is this class's full name
     * plus a suffix such as .PACKAGE.
     */
    private static final String PREF_NAME = "GoldModuleDownloadAppsFragment";
    private static final String KEY_MODULE_OPENED = GoldModuleDownloadAppsFragment.class.getName() + ".MODULE_OPENED";
    private static final String KEY_LAST_OPEN_PACKAGE = GoldModuleDownloadAppsFragment.class.getName() + ".PACKAGE";
    private static final String KEY_LAST_OPEN_TIME = GoldModuleDownloadAppsFragment.class.getName() + ".LASTTIME";

    /**
     * Result of the gold claim request, with fields filled from the JSON keys success and message.
     */
    public static class TakeGoldResult extends JSONableObject
    {
        @PrefField(key = "success")
        public boolean mSucc;
        
        @PrefField(key = "message")
        public String mMsg;
    }
    
    /**
     * Items whose isGoldToken flag is set; they are shown in the history layout and are never
     * given a status.
     */
    protected List<AppListResponse.AppItem> mInstalledApps = new ArrayList<AppListResponse.AppItem>();
    /**
     * Every other server item, each given a status by mergeData; this is the list searched by
     * onDownloadAppEvent, onResume and getExpendItem.
     */
    protected List<AppListResponse.AppItem> mApps = new ArrayList<AppListResponse.AppItem>();

    protected AppItemViewHolder mViewHolder = null;

	@ViewBinding(idStr = "download_app_linearlayout_history_apps")
    protected LinearLayout mInstalledAppsLayout;
	@ViewBinding(idStr = "download_app_linearlayout_apps")
    protected LinearLayout mAppsLayout;
	
	protected List<String> mInstalledNotGolded = new ArrayList<String>();
	protected List<String> mInstalledNotOpened = new ArrayList<String>();
	
	InstalledAppsTracker mAppManager = null;
    
    /**
     * The install tracker and row view holder are created here because mergeData, loadData2View
     * and the download handlers all use them.
     */
    @Override
    protected void initView(View view)
    {
        super.initView(view);
        mAppManager = new InstalledAppsTracker(getAppContext());
        mViewHolder = new AppItemViewHolder(getAppContext(), new AppListItemClickListener(this));
    }

    /**
     * Shows the loading view and requests the app list, handing the parsed AppListResponse to
     * AppListLoadCallback; the retry button reuses this same call.
     */
    protected void fetchData() {
    	getLoadingFragment().showLoading();
    	ObjectRequest request = new ObjectRequest("/api/gold/apps/", AppListResponse.class, new AppListLoadCallback(this, getActivity()));
    	request.sendOperation(getScheduler());
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        getGarsavioActionBar().showNaviBtn(true);
        getGarsavioActionBar().setNaviBtn(getString(AppResources.StringRes.download_app_introduction), new IntroductionClickListener(this));
        getGarsavioActionBar().setTitle(AppResources.StringRes.download_apps_4_gold_title);

        getLoadingFragment().setCallback(this);
        fetchData();
        
        // PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs the package scheme to
        // match them. The receiver is registered on the application context and must be paired
        // with the unregister call in onDestroy.
        IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED"); 
	    filter.addDataScheme("package"); 
	    getAppContext().registerReceiver(mInstappAppReceiver, filter);
    }
    
    /**
     * Installed apps take their status from the tracker: in the not-opened set gives 2, in the
     * not-golded set gives 10, otherwise 8. Apps that are not installed take the download
     * service's status instead: 5 becomes 3 with the downloaded file attached, 1 becomes 4, 2
     * becomes 5, and anything else becomes 7. Items are appended to the lists; nothing here clears
     * them first.
     */
    protected void mergeData(AppListResponse r)
    {
    	for(AppListResponse.AppItem info : r.getAppsList())
    	{
    		if(info.isGoldToken())
    		{
    			mInstalledApps.add(info);
    			continue;
    		}
	    	
    		if(mAppManager.isPackageInstalled(info.getAppPackageName()))
    		{
    			if(mAppManager.ifIntalledNotOpened(info.getAppPackageName()))
    				info.setAppStatus(2);
    			else if(mAppManager.ifIntalledNotGolded(info.getAppPackageName()))
    			{
    				info.setAppStatus(10);
    			}
    			else
    			{
    				info.setAppStatus(8);
    			}
    		}
    		else
    		{
    			// An app that is no longer installed is dropped from both tracker sets before its
    			// download status is read.
    			mAppManager.removeInstalledNotOpenedApps(getActivity(), info.getAppPackageName());
    			mAppManager.removeInstalledNotGoldedApps(getActivity(), info.getAppPackageName());
    			int status = AppDownloadService.getStatus(info.getAppPackageName());
    			if( status == 5)
    			{
    				info.setAppStatus(3);
    				info.setDestFile(AppDownloadService.getFilePath(info.getAppPackageName()));
    			}
    			else if( status == 1 ){
    				info.setAppStatus(4);
    			}else if( status == 2 ){
    				info.setAppStatus(5);
    			}
    			else
    				info.setAppStatus(7);
    		}
    		
    		mApps.add(info);
    	}
    }
    
    public static interface OnAppClickListener 
    {
        public void onClickApp(AppItem appItem);
    }
    
    /**
     * The hint dialog appears only when the stored MODULE_OPENED flag is still false, and the flag
     * is set before the dialog is shown. Next the rows are rebuilt, and the launch recorded by
     * openPackage counts as opened only if more than 60 seconds have passed, or 10 seconds when
     * the on_test flag is set. For example, returning 45 s after a launch leaves the item
     * unchanged, while returning after 70 s marks it through setAppAsOpened.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if(!PreferenceUtils.getFrom(getActivity(), PREF_NAME, KEY_MODULE_OPENED, false)){
        	PreferenceUtils.setTo(getActivity(), PREF_NAME, KEY_MODULE_OPENED, true);
	        DownloadAppHintDialogFragment d = new DownloadAppHintDialogFragment();
	        showDialog(d, "");
        }
        updateViews();
        String packageName = PreferenceUtils.getFrom(getAppContext(), PREF_NAME, KEY_LAST_OPEN_PACKAGE, "");
        long lastOpenTimestamp =  PreferenceUtils.getFrom(getAppContext(), PREF_NAME, KEY_LAST_OPEN_TIME, 0L);
        int criteria = 60 * 1000;
        if(getResources().getBoolean(AppResources.BoolRes.on_test)) criteria = 10 * 1000;
        if(!TextUtils.isEmpty(packageName) && System.currentTimeMillis() - lastOpenTimestamp > criteria)
        {
        	for(AppListResponse.AppItem item : mApps)
        	{
        		if(packageName.equals(item.getAppPackageName())){
        			setAppAsOpened(item);
        			break;
        		}
        	}
        }
        // These removals run whether or not the package matched an item or the time was long
        // enough.
        PreferenceUtils.remove(getAppContext(), KEY_LAST_OPEN_PACKAGE);
        PreferenceUtils.remove(getAppContext(), KEY_LAST_OPEN_TIME);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs the registration in onActivityCreated and drops any pending launch record so that
        // it is not judged later.
        this.getAppContext().unregisterReceiver(mInstappAppReceiver);
        PreferenceUtils.remove(getAppContext(), KEY_LAST_OPEN_PACKAGE);
        PreferenceUtils.remove(getAppContext(), KEY_LAST_OPEN_TIME);
    }
    
    protected GarsavioLoadingFragment getLoadingFragment()
    {
        return (GarsavioLoadingFragment) getFragmentManager().findFragmentById(AppResources.IdRes.fragment_loading);
    }
    
    /**
     * Matches on the tag set in loadData2View and searches only mAppsLayout, so rows in the
     * history layout are never found; returns null when no row matches.
     */
    final View findViewByPackageName(String packageName) {
        for (int i = 0; i < mAppsLayout.getChildCount(); i++)
        {
            View v = mAppsLayout.getChildAt(i);
            if (packageName.equals(v.getTag()))
                return v;
        }
        return null;
    }

    final void installApp(AppItem appItem)
    {
        // Uses the file path recorded by mergeData or by the FINISH broadcast.
        PhoneUtils.installApp(getAppContext(), appItem.getDestFile());
    }
    
    private BroadcastReceiver mInstappAppReceiver = new PackageInstalledReceiver(this);

    /**
     * Gives the item status 10, the value mergeData assigns to a not-golded app, and redraws its
     * row. The package then moves from the tracker's not-opened set into the not-golded set; the
     * removal matters because mergeData checks the not-opened set first.
     */
    final void setAppAsOpened(AppItem item) {
    	item.setAppStatus(10);
    	View toView = findViewByPackageName(item.getAppPackageName());
    	mViewHolder.aquireView(toView);
        mViewHolder.updateViews(item);
        
        mAppManager.addInstalledNotGoldedApps(getAppContext(), item.getAppPackageName());
        mAppManager.removeInstalledNotOpenedApps(getAppContext(), item.getAppPackageName());
    }
    
    final void openPackage(AppItem appItem)
    {
        // getLaunchIntentForPackage returns null for a package with no launcher activity; the
        // exception that follows lands in the catch, which shows a toast instead of recording the
        // launch. On success, the package and current time are stored for onResume.
        PackageManager pManager = getAppContext().getPackageManager();
        try
        {
            Intent intent = pManager.getLaunchIntentForPackage(appItem.getAppPackageName());
            
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            PreferenceUtils.setTo(getAppContext(), PREF_NAME, KEY_LAST_OPEN_PACKAGE, appItem.getAppPackageName());
            PreferenceUtils.setTo(getAppContext(), PREF_NAME, KEY_LAST_OPEN_TIME, System.currentTimeMillis());
            
        }
        catch (Exception e)
        {
        	showToast("打开应用失败");
        }
    }
    
    final void takeGold(AppItem appItem)
    {
    	// The sign parameter is the output of Rsa.a applied to the device MAC address, an
    	// underscore and the package name, for example a MAC address followed by _com.example.app.
    	// The request is sent as a blocking operation with a progress message, and its result goes
    	// to TakeGoldCallback along with the item.
    	StringBuilder sb = new StringBuilder();
        sb.append(DeviceInfo.getInstance(getActivity()).getMacAddress());
        sb.append("_");
        sb.append(appItem.getAppPackageName());
        String sign = Rsa.a(sb.toString(), "RSA_PRIVATE_KEY_PLACEHOLDER");
    	String uri = String.format(Locale.getDefault(), "/api/app_download/gold/?app_id=%s&sign=%s", appItem.getAppPackageName(), sign);
        ObjectRequest takeGoldReq = new ObjectRequest(uri, TakeGoldResult.class, new TakeGoldCallback(this, getActivity(), appItem));
        getScheduler().sendBlockOperation(getActivity(), takeGoldReq, "正在领取");
    }
    
    /**
     * Returns the first expanded item in mApps, or null when none is expanded; history items are
     * not checked.
     */
    protected AppItem getExpendItem()
    {
        for (AppItem info : this.mApps)
        {
            if (info.isExpanded())
                return info;
        }
        return null;
    }
    
    /**
     * Rebuilds the container from scratch and tags each row with its package name so
     * findViewByPackageName can find it later. The divider is hidden once, after the loop, and
     * only for a non-empty list.
     */
    protected void loadData2View(List<AppItem> apps, LinearLayout viewContainer)
    {
        viewContainer.removeAllViews();
        for (AppItem appItem : apps)
        {
            View view = this.mViewHolder.inflateView(getActivity(), appItem, viewContainer);
            view.setTag(appItem.getAppPackageName());
            viewContainer.addView(view);
            this.mViewHolder.setData(getActivity(), appItem);
            view.setOnClickListener(new ExpandItemClickListener(this, appItem));
        }
         if (this.mViewHolder != null && apps.size() > 0)
             this.mViewHolder.showDivider(false);
    }
    
    /**
     * Sends the START action with package, URL and name extras to the download service; this
     * method leaves the row unchanged, and onDownloadAppEvent updates it once the service
     * broadcasts.
     */
    final void startDownload(AppItem appItem) 
    {
        Intent intent = ServiceManager.getIntentFromId(getAppContext(), "download_app", 
        		"pkg", appItem.getAppPackageName(), 
        		"url", appItem.getAppURL(),
        		"name", appItem.getAppName());
        intent.setAction("me.garsavio.Common.Modules.CoinModule.DownloadApps.START");
        getAppContext().startService(intent);
    }
    
    /**
     * Unlike startDownload, this sets the row to status 7 right away instead of waiting for a
     * broadcast; a CANCEL broadcast would set the same value.
     */
    final void pauseDownload(AppItem appItem){
        Intent intent = ServiceManager.getIntentFromId(getAppContext(), "download_app", 
        		"pkg", appItem.getAppPackageName());
        intent.setAction("me.garsavio.Common.Modules.CoinModule.DownloadApps.CANCEL");
        getAppContext().startService(intent);
        View toView = findViewByPackageName(appItem.getAppPackageName());
        mViewHolder.aquireView(toView);
        appItem.setAppStatus(7);
        mViewHolder.updateViews(appItem);
    }
    
    final void gotoIntroduction()
    {
    	// The z6 extra carries the page title, and z5 carries the URL built from the online host
    	// and the introduction path.
    	ActivityNavigator.open(this, CommonWebViewActivity40.class, 
        		"z6", getString(AppResources.StringRes.download_app_introduction), 
        		"z5", HostConfig.getInstance(getAppContext()).onlineHost() + ApiUrls.getDownAppGoldIntroUrl());
    }
    
    /**
     * Events are ignored when the pkg extra is empty, when no row carries that tag, or when mApps
     * holds no matching item. Every action except PROGRESS sets a status with the same values as
     * mergeData: FINISH gives 3 plus the path extra, CANCEL and FAIL give 7, ACTION_WAIT gives 5
     * and START gives 4.
     */
    @Action(action = {"me.garsavio.Common.Modules.CoinModule.DownloadApps.PROGRESS", 
    		"me.garsavio.Common.Modules.CoinModule.DownloadApps.FINISH",
    		"me.garsavio.Common.Modules.CoinModule.DownloadApps.CANCEL",
            "me.garsavio.Common.Modules.CoinModule.DownloadApps.START",
            "me.garsavio.Common.Modules.CoinModule.DownloadApps.FAIL",
            "me.garsavio.Common.Modules.CoinModule.DownloadApps.ACTION_WAIT"})
    public void onDownloadAppEvent(Context context, Intent intent) 
    {
        String pkg = intent.getStringExtra("pkg");
        if (TextUtils.isEmpty(pkg))
        	return;
        View toView = findViewByPackageName(pkg);
        if (toView == null)
            return;

        AppItem appItem = null;
        for (AppItem info : mApps)
        {
        	if(pkg.equals(info.getAppPackageName())){
        		appItem = info;
        		break;
        	}
        }
        
        if(appItem == null)
        	return;
        
        intent.getAction();
        if (!"me.garsavio.Common.Modules.CoinModule.DownloadApps.PROGRESS".equals(intent.getAction()))
        {
            if ("me.garsavio.Common.Modules.CoinModule.DownloadApps.FINISH".equals(intent.getAction()))
            {
            	appItem.setAppStatus(3);
            	appItem.setDestFile(intent.getStringExtra("path"));
            }
            else if("me.garsavio.Common.Modules.CoinModule.DownloadApps.CANCEL".equals(intent.getAction()))
            {
            	appItem.setAppStatus(7);
            }
            else if("me.garsavio.Common.Modules.CoinModule.DownloadApps.ACTION_WAIT".equals(intent.getAction()))
            {
            	appItem.setAppStatus(5);
            }
            else if("me.garsavio.Common.Modules.CoinModule.DownloadApps.START".equals(intent.getAction()))
            {
            	appItem.setAppStatus(4);
            }
            else if("me.garsavio.Common.Modules.CoinModule.DownloadApps.FAIL".equals(intent.getAction()))
            {
            	appItem.setAppStatus(7);
            	showToast(appItem.getAppName() + "下载失败，请稍后重试");
            }
        }

        this.mViewHolder.aquireView(toView);
        
        if("me.garsavio.Common.Modules.CoinModule.DownloadApps.PROGRESS".equals(intent.getAction())){
        	// The progress extra is an Integer array, and any missing count stays -1. For {512,
        	// 2048} the row gets 512 of 2048; for {512} the total passes as -1.
        	Integer[] progress = (Integer[]) intent.getExtras().get("progress");
        	int success = -1;
        	int total = -1;
        	if(progress.length > 0)
            success = progress[0];
        	if(progress.length >= 2)
        	  total = progress[1];
            this.mViewHolder.updateViews(appItem, success, total);
        }
        else
    		this.mViewHolder.updateViews(appItem);
        
        // Installation starts only after the row has been redrawn with the finished status and
        // file path.
        if ("me.garsavio.Common.Modules.CoinModule.DownloadApps.FINISH".equals(intent.getAction()))
            installApp(appItem);
    }

	@Override
	public void onRetryClicked() {
		fetchData();
	}
	
	final void showGoldTakneToast(String message, int gold)
	{
		// Builds a toast from the coin layout with the message and the gold count; gold 20 is
		// shown as +20.
		View layout = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes.dialog_coin_finish_task, null);
		TextView tvMessage = (TextView) layout.findViewById(AppResources.IdRes.coinfinishtask_tv_text);
		TextView tvGold = (TextView)layout.findViewById(AppResources.IdRes.coinfinishtask_tv_coin_num);
		tvMessage.setText(message);
		tvGold.setText("+" + String.valueOf(gold));
		
		Toast toast = new Toast(getActivity());
		toast.setView(layout);
		toast.show();
	}
    /**
     * 更新界面数据
     */
    protected void updateViews()
    {
    	// Active items go to mAppsLayout and gold-token items to mInstalledAppsLayout; both
    	// layouts are rebuilt rather than patched.
    	this.loadData2View(mApps, mAppsLayout);
    	this.loadData2View(mInstalledApps, mInstalledAppsLayout);
    }
}

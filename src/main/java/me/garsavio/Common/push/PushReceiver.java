/*
 * Receives push service callbacks, logs them, and stores boolean preferences when initialization,
 * alias setting or subscription succeeds. Each received message is parsed as JSON into an
 * AlertPush and sent to one static handler chosen by its kind. That handler may check a device
 * setting or a received record, then logs the push, builds an intent for the target screen and
 * shows a notification. The handlers are static, take a context, and can be called without a
 * receiver instance; the receiver passes the application context and, where the handler takes one,
 * the tag "mipush".
 */
package me.garsavio.Common.push;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.About.FeedbackActivity;
import me.garsavio.Common.Modules.AskDoctor.History.ProblemHistoryTabActivity;
import me.garsavio.Common.Modules.CYAct.CYActWapActivity;
import me.garsavio.Common.Service.NewsPullService;
import me.garsavio.Common.Service.RepliesPullService;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.Utility.UiUtils;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.Common.cache.ReceivedRecord;
import me.garsavio.Common.cache.ReplyNotifyRecord;
import me.garsavio.Common.favor.PushLogManager;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.medical.alert.AlertPush;
import me.garsavio.Common.medical.alert.ReplyPush;
import me.garsavio.Common.model.NewsItem;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.push.model.CYActivityPush;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

import org.json.JSONObject;

/**
 * 推送服务回调
 *
 */
public final class PushReceiver extends MiPushClient.MiPushClientCallback {

	/**
	 * Context对象
	 */
	protected Context mContext;
	
	public PushReceiver(Context context) {
		super();
		mContext = context;
	}
	
	@Override
	public String getCategory() {
		return super.getCategory();
	}

	@Override
	public void onCommandResult(String cmd, long code, String reason, List<String> params) {
		LogUtil.debug("command " + cmd + ",result " 
				+ code + ", reason " + reason + ", " + params);
		// Only a zero code for the set-alias command stores the m2 flag; other commands and
		// failures are only logged.
		if(code == 0 && "set-alias".equals(cmd)) {
    		PreferenceUtils.set(mContext, 
    				"m2", true);
		}
	}

	/**
	 * Any exception from parsing or handling is caught and logged, including a cast to the wrong
	 * body type, so a bad message shows no notification.
	 */
	public void onHandleMessage(String msg) {
		LogUtil.debug(msg);
		try {
			JSONObject data = new JSONObject(msg);
			AlertPush push = new AlertPush(data);
			// Kinds are tested in this order and the first match wins; a message of any other kind
			// is ignored.
			if (push.isReplyPush()) {
				onReplyPush(mContext.getApplicationContext(), (ReplyPush)push.getBody(), "mipush");
			} else if (push.isNewsPush()) {
				onNewsPush(mContext.getApplicationContext(), (NewsItem)push.getBody(), "mipush");
			} else if (push.isTipPush()) {
				onTipPush(mContext.getApplicationContext(), (HealthProgram)push.getBody(), "mipush");
			} else if (push.isNewsReplyPush()) {
				onNewsReplyPush(mContext.getApplicationContext(), (String)push.getBody(), "mipush");
			} else if (push.isFeedbackReplyPush()) {
				onFeedbackReplyPush(mContext.getApplicationContext(), (String)push.getBody());
			} else if (push.isCYActPush()) {
				onCYActPush(mContext.getApplicationContext(), (CYActivityPush)push.getBody());
			}
		} catch (Exception e) {
			LogUtil.debug(e);
		}
	}
	
    /**
     * 处理活动推送通知，展示通知。
     *
     * @param context - Context对象
     * @param push - 处理推送通知
     */
    public static void onCYActPush(Context context, CYActivityPush push)
    {
        // This handler has no device-setting or duplicate check, so every activity push is logged
        // and shown.
        PushLogManager.logPush("activity_push", push.getTitle(), context);

        // The title and URL go into the intent under keys z6 and z5.
        Intent intent = ActivityNavigator.buildIntent(
                context.getApplicationContext(), CYActWapActivity.class, 
                "z6", push.getTitle(), 
                "z5", push.getUrl());
        
        // 显示通知
        UiUtils.displayNotification(context, 
        		49838144,
                intent,
                context.getString(AppResources.StringRes.app_name),
                push.getTitle());
    }
    
    /**
     * 处理反馈回复
     *
     * @param context - Context对象
     * @param topic - 主题
     */
	public static void onFeedbackReplyPush(Context context, String topic) 
	{
		// Feedback replies are always logged and shown, with no setting or duplicate check. The
		// intent carries 1 under key h0.
		PushLogManager.logPush("feedback_reply", topic, context);
		 
		Intent fbIntent = ActivityNavigator.buildIntent(
				context.getApplicationContext(), FeedbackActivity.class, 
				"h0", 1);
		UiUtils.displayNotification(context, 49838141, fbIntent,
				context.getString(AppResources.StringRes.app_name),
				topic);
	}

	/**
	 * 处理新闻推送，展示通知
	 *
	 * @param context - Context对象
	 * @param item - 新闻数据结构
	 * @param newsExtraInfo - 新闻推送附加数据
	 */
	public static void onNewsPush(Context context, NewsItem item, String newsExtraInfo) {
		// Returns silently when the news push setting is off.
		if (!DeviceSetting.getDeviceSetting(context).getIsRevNewsPush()) {
			return;
		}
		
		int newsId = item.getNewsId();
		// Returns when receiveNews reports false, so the received record decides whether this news
		// ID is shown.
		if (!ReceivedRecord.getInstance(context
				.getApplicationContext()).receiveNews(newsId)) {
			return;
		}
		
		PushLogManager.logPush("news", newsExtraInfo, context);
		
        // 启动目标Activity
		final String url = "garsavio://mediacenter/news/detail/";
		// The news ID is given to the router and also put directly as extra z0. A fixed action
		// string is then set on the intent.
		Intent intent = Router.getIntentFromURL(context.getApplicationContext(), url, "z0", newsId);
		intent.putExtra("z0", item.getNewsId());
		intent.setAction("me.garsavio.GarsavioApp.ActionFromPull");
		
		// 显示通知
        UiUtils.displayNotification(context, 
        		NewsPullService.MEDIA_NOTIFICATION_ID,
                intent,
                context.getString(AppResources.StringRes.app_name),
                item.getTitle() + " " + item.getDigest());
	}

	/**
	 * 处理新闻回复推送，展示通知
	 *
	 * @param context - Context对象
	 * @param replyTitle - 新闻标题
	 * @param newsExtraInfo - 新闻推送附加数据
	 */
	public static void onNewsReplyPush(Context context, String replyTitle,
			String newsExtraInfo) {
		// Logged and shown with no setting or duplicate check.
		PushLogManager.logPush("news_reply", newsExtraInfo, context);
		
		// Builds the comments URL from the configured online host: a host H gives
		// H/webapp/received_comments/. The URL goes in as z5, with a localized title as d5.
		String url = String.format("%s/webapp/received_comments/", HostConfig
				.getInstance(context.getApplicationContext()).onlineHost());
		Intent newsCommentIntent = Router.getIntentFromURL(context.getApplicationContext(), "garsavio://mediacenter/news/comments/", "z5", url,
				"d5", context.getString(
						AppResources.StringRes.news_comment_reply));

		
		UiUtils.displayNotification(context, 49838140,
				newsCommentIntent, context.getString(AppResources.StringRes.app_name),
				replyTitle);
	}

	/**
	 * 处理医生回复推送，展示通知
	 *
	 * @param context - Context对象
	 * @param push - 推送数据对象
	 * @param extraInfo - 推送附加数据
	 */
	public static void onReplyPush(Context context, ReplyPush push, String extraInfo) {
		// Doctor replies are dropped when their device setting is off.
		if (!DeviceSetting.getDeviceSetting(context).getIsRevDocPush()) {
			return;
		}

		int problemId = push.getProblemId();
		int replyId = push.getContentId();
		 
		// Logging and the notification happen only when shouldNotify accepts this problem ID and
		// reply ID pair.
		if (ReplyNotifyRecord.getInstance(context).shouldNotify(problemId, replyId)) {
			PushLogManager.logPush("reply", extraInfo, context);
			
			// The history screen is opened with the ask-tab text under key f0.
			String extra = ProblemHistoryTabActivity.TAB_TEXT_ASK;
			Intent replyIntent = ActivityNavigator.buildIntent(context.getApplicationContext(), 
					ProblemHistoryTabActivity.class, "f0", extra);
			UiUtils.displayNotification(context, RepliesPullService.REPLY_NOTIFICATION_ID,
					replyIntent, context.getString(AppResources.StringRes.app_name),
					push.getTitle());
		}
	}

	/**
	 * 处理小贴士推送，展示通知
	 *
	 * @param context - Context对象
	 * @param healthProgram - 健康管理项目数据
	 * @param newsExtraInfo - 推送附加数据
	 */
	public static void onTipPush(Context context, HealthProgram healthProgram,
			String newsExtraInfo) {
		// Tips are gated by the short-news push setting.
		if (!DeviceSetting.getDeviceSetting(context).getIsRevShortNewsPush()) {
			return;
		}
		
		// Stops when receiveTip reports false for this tip's ID.
		if (!ReceivedRecord.getInstance(context
				.getApplicationContext()).receiveTip(healthProgram.getTip().getId())) {
			return;
		}
		
		PushLogManager.logPush("health_program", newsExtraInfo, context);
		// The URL generators must run first, so the program stored in the intent and the tip URL
		// read for z5 already hold their URLs.
		healthProgram.generateTipListUrl(context);    		
		healthProgram.generateDescUrl(context);
		healthProgram.getTip().generateUrl(context, healthProgram.getId());
		Intent intent = Router.getIntentFromURL(context.getApplicationContext(),
				"garsavio://mediacenter/healthprogram_tip/",
				"hp7", healthProgram);
		// The program goes to the router and is also put directly under hp7, with the tip URL as
		// z5 and the program title as z6.
		intent.putExtra("hp7", healthProgram);
		intent.putExtra("z5", healthProgram.getTip().getUrl());
		intent.putExtra("z6", healthProgram.getTitle());
		// Tips are shown under the same notification ID as news pushes.
		intent.setAction("me.garsavio.GarsavioApp.ActionFromPull");
		
		// 显示通知
        UiUtils.displayNotification(context, 
        		NewsPullService.MEDIA_NOTIFICATION_ID,
                intent,
                context.getString(AppResources.StringRes.app_name),
                healthProgram.getTip().getTitle());
	}
	
	@Override
	public void onInitializeResult(long code, String reason, String stat) {
		LogUtil.debug("init result " + code + ", reason " 
				+ reason + ", " + stat);
		// Only a zero code stores the m1 flag; other results are only logged.
		if(code == 0) {
			PreferenceUtils.set(mContext, 
					"m1", true);				
		}
	}

	@Override
	public void onReceiveMessage(String msg, String alias, String topic) {
		LogUtil.debug("receive msg " + msg + ", alias " + alias
				+ ", topic " + topic);
		// Every received message goes through onHandleMessage, whatever its alias or topic.
		onHandleMessage(msg);
	}

	@Override
	public void onSubscribeResult(long code, String reason, String topic) {
		LogUtil.debug("subscribe " + code + ", reason " 
				+ reason + ", topic " + topic);
		// Only a zero code stores the m5 flag.
		if(code == 0) {
			PreferenceUtils.set(mContext, 
					"m5", true);
		}
	}

	@Override
	public void onUnsubscribeResult(long code, String reason, String topic) {
		// Unsubscribe results are only logged; no preference is changed.
		LogUtil.debug("unsubscribe " + code + ", reason " 
				+ reason + ", topic " + topic);
	}

	@Override
	public void setCategory(String category) {
		super.setCategory(category);
	}
	
}

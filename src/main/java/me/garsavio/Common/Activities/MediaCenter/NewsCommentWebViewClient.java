/*
 * Handles WebView events and link taps for the news comment screen. When a page finishes it allows
 * network images and hides the loading view; a load error also hides it. A tapped link is checked
 * against four patterns in order: article detail, news comment reply, health program tip comment
 * reply, and health program tip. After those, a general URL-to-intent lookup is tried. A match is
 * handled inside the app and returns true; otherwise false lets the WebView load the link.
 * Comment-reply matches write the target ids onto the activity before calling startComment with
 * the comment id.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.Intent;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.healthprogram2.ProgramTip;
import me.garsavio.Common.Utility.UrlIntentUtils;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

final class NewsCommentWebViewClient extends WebViewClient {
    final MediaCenterNewsCommentActivity activity;

    NewsCommentWebViewClient(MediaCenterNewsCommentActivity newscommentactivity) {
        super();
        activity = newscommentactivity;
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        // Network images are allowed again once the page has finished loading.
        activity.mWebView.getSettings().setBlockNetworkImage(false);
        activity.getLoadingFragment().hide();
    }

    @Override
    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        activity.getLoadingFragment().hide();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
        // The id group accepts digits only, as parseInt requires.
        Matcher matcher = Pattern.compile("/webapp/news/([0-9]+)/detail/").matcher(newUrl);

        if (matcher.find()) {
            // A digit run beyond int range makes parseInt throw NumberFormatException.
            int newsId = Integer.parseInt(matcher.group(1));
            Router.open(activity, "garsavio://mediacenter/news/detail/", "z0", newsId);
            return true;
        }

        // Example: ".../webapp/news/12/comments/345/reply/" sets mNewsId to 12, marks the target
        // as news and starts a reply to "345".
        matcher = Pattern.compile("/webapp/news/([0-9]+)/comments/([0-9]+)/reply/$").matcher(newUrl);
        if (matcher.find()){
            activity.mIsCommentNews = true;
            activity.mNewsId = Integer.valueOf(matcher.group(1));
            activity.startComment(matcher.group(2));
            return true;
        }

        // Example: ".../webapp/health_program/7/tip/3/comment/9/reply/" sets program 7 and tip 3,
        // marks the target as not news and starts a reply to "9".
        matcher = Pattern.compile("/webapp/health_program/([0-9]+)/tip/([0-9]+)/comment/([0-9]+)/reply/$").matcher(newUrl);
        if (matcher.find()){
            activity.mIsCommentNews = false;
            activity.mProgramId = Integer.valueOf(matcher.group(1));
            activity.mTipId = Integer.valueOf(matcher.group(2));
            activity.startComment(matcher.group(3));
            return true;
        }

        // Only a URL that ends right after the tip id matches. Checking the reply pattern first
        // keeps the two from clashing.
        matcher = Pattern.compile("/webapp/health_program/([0-9]+)/tip/([0-9]+)/$").matcher(newUrl);
        if (matcher.find()) {
            activity.mProgramId = Integer.valueOf(matcher.group(1));
            activity.mTipId = Integer.valueOf(matcher.group(2));
            // The tip and program URLs are generated before the activity opens, so the tip URL
            // passed under "z5" is read after generateUrl.
            ProgramTip tip = new ProgramTip(activity.mTipId);
            tip.generateUrl(activity, activity.mProgramId);
            HealthProgram program = new HealthProgram(activity.mProgramId, activity.getString(AppResources.StringRes.health_program_list_title), tip);
            program.generateDescUrl(activity);
            program.generateTipListUrl(activity);
            ActivityNavigator.open(activity, HealthProgramTipActivity.class,
                    "hp7", program, "z6", activity.getString(AppResources.StringRes.health_program_list_title),
                    "z5", program.getTip().getUrl());
            return true;
        }

        // The fallback applies to any other URL. A null pair or a pair without an intent returns
        // false, so the WebView loads the link itself.
        Pair intentIntentPair = UrlIntentUtils.getIntentFromURL(activity, newUrl);
        if (intentIntentPair != null && intentIntentPair.second != null){
            activity.startActivity((Intent)intentIntentPair.second);
            return true;
        }

        return false;
    }
}

/*
 * Shows one news article in a WebView and runs its bottom bars for favoriting, sharing and
 * commenting. On create it sends the article request, sets up views and listeners, and picks the
 * title; mNews is then read by the favor count, share dialog and SMS text. Links tapped in the
 * page are routed by pattern: comment-reply links open the comment input for that comment,
 * program-subscribe links request subscription status, and any other link the base class does not
 * handle opens in a new web page activity. Comments are posted to the add_comment API with
 * mCommentId as the optional reply target.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.garsavio.GarsavioApp.AppVersion;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.Activities.UserCenter.ModCommentNicknameActivity;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.cache.CommentNicknameManager;
import me.garsavio.Common.cache.LocalDataManager;
import me.garsavio.Common.favor.FavorList;
import me.garsavio.Common.favor.NewsFavorManager;
import me.garsavio.Common.healthprogram2.NewsComment;
import me.garsavio.Common.healthprogram2.ProgramSubscription;
import me.garsavio.Common.model.NewsItem;
import me.garsavio.Common.Modules.Share.SnsShareRequest;
import me.garsavio.Common.net.ApiUrls;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.request.NewsShareRequest;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.Common.request.WeiboRegisterRequest;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.SNSUtils.SinaWeiboSharePlatform;
import me.garsavio.Common.Utility.SNSUtils.SNSDialogFragment;
import me.garsavio.Common.Utility.TencentUtils;
import me.garsavio.Common.Utility.UiUtils;
import me.garsavio.Common.Widget.CaptureBackKeyEditText;
import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.network.HttpMethod;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.router.Router;

@PageId(idStr = "activity_news_detail")
@Route(url="garsavio://mediacenter/news/detail/")
@SuppressLint({"SetJavaScriptEnabled", "DefaultLocale"})
public class MediaCenterNewsDetailActivity
        extends CommonWebViewActivity40
        implements SinaWeiboSharePlatform.WeiboShareCallback, LocalDataManager.RemoteDataCallback, FavorList.FavorListener {
    // favorNews shows the progress dialog under this same tag, and onOperationFavorReturn closes
    // it by this constant.
    protected static final String SUBMITING_DIALOG = "submit";
    @ViewBinding(idStr = "favor_bar_layout")
    private View favorBottomLayout;
    @ViewBinding(idStr = "comment_area")
    protected LinearLayout mCommentArea;
    // Id of the comment being replied to, set by startComment. When it is null or empty,
    // commitComment does not send the comment_id key.
    protected String mCommentId;
    @ViewBinding(idStr = "newsdetail_edittext_reply")
    CaptureBackKeyEditText mCommentInput;
    @ViewBinding(idStr = "reply_button")
    protected TextView mCommentInputHint;
    @ViewBinding(idStr = "media_share_textview_favor")
    protected TextView mFavorNumView;
    @ViewBinding(idStr = "media_share_textview_favorstate")
    protected CheckedTextView mFavorStateView;
    protected NewsItem mNews;
    // Article id, stored under the key "z0", the same key used when this route is opened. Every
    // API path and share URL on this screen is built from it.
    @PrefKey(key = "z0")
    int mNewsId;
    @ViewBinding(idStr = "newsdetail_textview_nickname")
    TextView mNickname;
    @ViewBinding(idStr = "non_comment_area")
    protected LinearLayout mNonCommentArea;
    @ViewBinding(idStr = "media_share_textview_share")
    TextView mShareNumView;
    @ViewBinding(idStr = "media_share_button")
    private View mShareView;
    @ViewBinding(idStr = "webview_bottom_layout")
    private LinearLayout webviewBottomLayout;
    boolean clicked = false;

    // Read from preferences by getSinaUserInfo the first time a Weibo share succeeds.
    private String sinaToken = null;
    private String sinaUserId = null;

    // Set when the launching intent's action is the pull action; back navigation then reopens the
    // main screen.
    private boolean mIsFromPull = false;

    // Stays -1 unless a value arrives under "d8"; a positive value selects the volunteer title
    // when no title was passed.
    @PrefKey(key="d8")
    private int mVolunteerId = -1;

    // Builds the public share link with the screen width as w and the URL-encoded short API
    // version. Example: article 42 on a 1080-pixel-wide screen gives <share
    // host>/articles/42?w=1080&source=wx&platform=android&version=<version>.
    private String buildShareUrl() {
        return String.format(Locale.US, "%s/articles/%d?w=%d&source=wx&platform=android&version=%s",
                new Object[]{HostConfig.getInstance(getApplicationContext()).onlineShareHost(),
                        Integer.valueOf(this.mNewsId),
                        Integer.valueOf(getWindowManager().getDefaultDisplay().getWidth()),
                        URLEncoder.encode(AppVersion.getShortApiVersion())});
    }

    private void commitComment(String commentContent) {
        showDialog("正在发布评论", "commenting");
        String path = String.format(Locale.US, "/api/v4/news/%d/add_comment/", new Object[]{this.mNewsId});
        // The parameter array alternates key and value. With no reply target, the key slot holds
        // "" instead of "comment_id".
        ObjectRequest request = new ObjectRequest(path,NewsComment.class,
                new String[]{"device_id", DeviceInfo.getInstance(this).getDeviceId(),
                        "content", commentContent,
                        "platform", "android",
                        TextUtils.isEmpty(this.mCommentId) ? "" : "comment_id",this.mCommentId},
                HttpMethod.POST,new CommentPostCallback(this, commentContent));
        // The response, or its failure, is handled by CommentPostCallback, which receives the
        // posted text as well.
        request.sendOperation(getScheduler());
    }

    private void getSinaUserInfo() {
        // Preferences are read only while both fields are still null. Because missing entries come
        // back as "", the fields are never null after the first read, so later calls reuse the
        // values.
        if ((this.sinaToken == null) && (this.sinaUserId == null)) {
            // 32768 is Context.MODE_APPEND, which preferences ignore. Missing entries come back as
            // empty strings.
            this.sinaToken = getSharedPreferences("com_weibo_sdk_android", 32768).getString("token", "");
            this.sinaUserId = getSharedPreferences("com_weibo_sdk_android", 32768).getString("uid", "");
        }
    }

    private void loadNewsInfo() {
        // Requests the article metadata as a NewsItem for this id and device; NewsDetailCallback
        // handles the response.
        ObjectRequest objectRequest = new ObjectRequest(String.format(Locale.US, "/api/news/%d/?deviceId=%s",
                new Object[]{this.mNewsId,DeviceInfo.getInstance(this).getDeviceId()}),
                NewsItem.class,new NewsDetailCallback(this));
        objectRequest.sendOperation(getScheduler());
    }

    @Action(action="share_succeed")
    private void onShareSuccess(Context context, Intent intent) {
        // Fired by the "share_succeed" action; it reports a share of type "news" to the server
        // without checking the intent.
        SnsShareRequest request = new SnsShareRequest("news", null);
        getScheduler().sendOperation(request);
    }

    // Builds the mobile web URL for the article. Here the id is formatted with %s, and both the
    // version and the device id are URL-encoded.
    protected String buildWapUrl() {
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        return String.format(Locale.US, "%s/webapp/news/%s/detail/?w=%d&platform=android&version=%s&device_id=%s",
                new Object[]{HostConfig.getInstance(this.getApplicationContext()).onlineHost(),
                        this.mNewsId,width,
                        URLEncoder.encode(AppVersion.getShortApiVersion()),
                        URLEncoder.encode(DeviceInfo.getInstance(this).getDeviceId())});
    }

    @MethodId(idStr = "media_favor_button")
    public void favorNews(View view) {
        // The progress dialog is shown only for a logged-in user. toggleFavor runs in either case
        // and reports back through onOperationFavorReturn, which closes the dialog.
        if (UserAccount.getUser(this).isLoggedIn()) {
            this.showDialog(AppResources.StringRes.submitting, "submit");
        }
        NewsFavorManager.getInstance(this).toggleFavor(String.valueOf(this.mNewsId), this, this);
    }

    // Needs mNews to be set. Example: digest "Sleep tips" and article 42 give "Sleep tips <share
    // host>/articles/42".
    protected String getSmsBody() {
        String shareUrl = HostConfig.getInstance(getApplicationContext()).onlineShareHost() + "/articles/" + mNewsId;
        return mNews.getDigest() + " " + shareUrl;
    }

    protected String getWeiboShareUrl() {
        return  HostConfig.getInstance(getApplicationContext()).onlineShareHost() + "/articles/" + mNewsId;
    }

    protected boolean isFavored() {
        return NewsFavorManager.getInstance(this).isFavored(String.valueOf(this.mNewsId));
    }

    protected String mainActivityURL() {
        return "garsavio://main/";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 768 is the request code this screen uses for the nickname editor. Other results leave the
        // nickname unchanged.
        if ((requestCode == 768) && (resultCode == RESULT_OK)) {
            this.mNickname.setText(CommentNicknameManager.getInstance().getLocalData());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        // Web history is consumed first, so the activity finishes only when the page cannot go
        // back any further.
        if (this.mWebView.canGoBack()){
            this.mWebView.goBack();
        }else{
            super.onBackPressed();
            // Only after this screen finishes, and only when it was opened from the pull action,
            // the main screen opens with FLAG_ACTIVITY_CLEAR_TOP and "f0" set to 3.
            if (this.mIsFromPull) {
                Router.openWithFlags(this, this.mainActivityURL(), Intent.FLAG_ACTIVITY_CLEAR_TOP,
                        "f0", Integer.valueOf(3));
            }
        }
    }

    @MethodId(idStr = "newsdetail_textview_nickname")
    protected void onClickNickname(View v) {
        ActivityNavigator.openForResult(this, 768, ModCommentNicknameActivity.class);
    }

    @MethodId(idStr = "newsdetail_textview_sendreply")
    protected void onClickSendComment(View v) {
        String content = this.mCommentInput.getText().toString();
        // Only an empty input is rejected; text made only of spaces has a non-zero length and is
        // posted.
        if (!TextUtils.isEmpty(content)){
            this.commitComment(content);
        }else{
            showToast(AppResources.StringRes.ask_doc_remark_content_sugg);
        }
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        this.getLoadingFragment().showLoading();
        this.favorBottomLayout.setVisibility(View.GONE);
        this.mCommentInput.setOnPreKeyListener(new NewsBackKeyListener(this));
        this.mCommentInputHint.setOnClickListener(new CommentClickListener(this));
        // The request is sent before setupView, so setNeedComment may still find mNews null and
        // then hides the comment hint.
        this.loadNewsInfo();
        this.setupView();
        // The favor checkbox starts from the locally stored state, not from the server response.
        this.mFavorStateView.setChecked(this.isFavored());
        this.mShareView.setOnClickListener(new ShareClickListener(this));
        String action = getIntent().getAction();

        if ("me.garsavio.GarsavioApp.ActionFromPull".equals(action)){
            mIsFromPull = true;
        }

        // Title precedence: a passed title first, then the volunteer title when the volunteer id
        // is positive, then the default news title.
        if (!TextUtils.isEmpty(mTitle)){
            setTitle(mTitle);
        }else if(mVolunteerId > 0) {
            setTitle(AppResources.StringRes.volunteer_activity_title);
        }else{
            setTitle(AppResources.StringRes.media_center_news_title);
        }

        // The auth receiver is registered here and unregistered in onDestroy, each time through a
        // new TencentUtils instance.
        new TencentUtils(this).registerAuthReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new TencentUtils(this).unregisterAuthReceiver();
    }

    public void onGetRemoteDataFinish(Object data, Exception exception) {
        if (exception != null){
            this.showToast(exception.toString());
        }else{
            // A successful remote result is cast to String and used as the nickname.
            this.mNickname.setText((String)data);
        }
    }

    public void onOperationFavorReturn(String content, boolean ret) {
        // isFavored is read after the toggle, so when the article is now favored and ret is true
        // the message is favor_add_ok, and when it is no longer favored and ret is true it is
        // favor_remove_ok.
        String info = this.getString(this.isFavored() ? (ret ? AppResources.StringRes.favor_add_ok : AppResources.StringRes.favor_add_failed) :
                (ret ? AppResources.StringRes.favor_remove_ok : AppResources.StringRes.favor_remove_failed));
        this.showToast(info);
        this.updateFavorStatus();
        int favorNum = this.mNews.getFavorNum();
        // The count changes only when the call succeeded: up when the item is now favored, else
        // down. Example: 5 becomes 6 after a successful add, and 4 after a successful remove.
        favorNum = ret ? (this.isFavored() ? favorNum + 1 : favorNum - 1) : favorNum;
        this.mNews.setFavorNum(favorNum);
        this.mFavorNumView.setText(String.valueOf(favorNum));
        this.dismissDialog(SUBMITING_DIALOG);
    }

    public void onPageFinished(WebView webView,String url)
    {
        // The favor bar shows only on the top-level article; once the user follows a link inside
        // the page it is hidden.
        boolean canGoBack = this.mWebView.canGoBack();
        // The WebView's history decides this, not the URL that just loaded.
        this.favorBottomLayout.setVisibility(canGoBack ? View.GONE : View.VISIBLE);
        // The web page's own bottom layout is hidden after every page load.
        this.webviewBottomLayout.setVisibility(View.GONE);
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The WebView's history is saved into the same bundle as the activity state.
        this.mWebView.saveState(bundle);
    }

    public void onWeiboShareFailed(String errorMsg) {
    }

    public void onWeiboShareOK() {
        getSinaUserInfo();
        // The register request is sent only when a non-empty token was found; a device that has
        // never stored a token skips it.
        if (!TextUtils.isEmpty(this.sinaToken)) {
            getScheduler().sendOperation(new WeiboRegisterRequest(this.mNewsId, this.sinaToken, this.sinaUserId, null));
        }
    }

    protected void setNeedComment() {
        // mNews may still be null here; null counts as no comments. The input area always starts
        // collapsed, and only the reply hint depends on the article.
        boolean needComment = (this.mNews != null) && this.mNews.isNeedComment();
        mCommentArea.setVisibility(View.GONE);
        mNonCommentArea.setVisibility(View.VISIBLE);
        mCommentInputHint.setVisibility(needComment ? View.VISIBLE : View.GONE);
    }

    protected void setupView() {
        this.setNeedComment();
    }

    protected void share() {
        // The share count is reported to the server before the dialog opens. The dialog then reads
        // title, digest and images from mNews, so it must already be set.
        NewsShareRequest newsShareRequest = new NewsShareRequest(mNewsId, new ShareCountCallback(this));
        newsShareRequest.sendOperation(getScheduler());

        SNSDialogFragment snsDialogFragment = new SNSDialogFragment(this)
                .addSinaWeiboPlatform(mNews.getDigest(), mNews.getImageUrl(), getWeiboShareUrl(), this)
                .addQZoneSharePlatform(mNews.getTitle(), getString(AppResources.StringRes.qzone_share_comment),
                        mNews.getImageUrl(), buildShareUrl(), null)
                .addWXSharePlatform(mNews.getTitle(), mNews.getDigest(), mNews.getMiniImgUrl(), buildShareUrl());

        showDialog(snsDialogFragment, "");
    }

    public boolean shouldOverrideUrlLoading(WebView webView,final String overrideUrl)
    {
        // When the base class has already handled the URL, nothing else runs. The method always
        // returns true, so the WebView never follows an overridden link itself.
        if (!super.shouldOverrideUrlLoading(webView, overrideUrl))
        {
            // Example: ".../webapp/news/12/comments/345/reply/" starts a reply to comment "345".
            // The "$" anchor means the URL must end right after reply/, so a query string stops
            // the match.
            Matcher commentReplyMatcher = Pattern.compile("/webapp/news/([0-9]+)/comments/([0-9]+)/reply/$").matcher(overrideUrl);
            if (commentReplyMatcher.find()){
                this.startComment(commentReplyMatcher.group(2));
            }else{
                // Not anchored: any URL containing "/webapp/recmd_program/<digits>/sub/" matches,
                // and group 1 is the program id used to ask for subscription status.
                Matcher subscribeMatcher = Pattern.compile("/webapp/recmd_program/([0-9]+)/sub/").matcher(overrideUrl);
                if (subscribeMatcher.find()){
                    String programId = subscribeMatcher.group(1);
                    ObjectRequest programSubscription =  new ObjectRequest(ApiUrls.getSubscribeStatus(programId),
                            ProgramSubscription.class,
                            new ProgramInfoCallback(this));
                    getScheduler().sendOperation(programSubscription);
                }else{
                    // Any other link opens in a plain web page activity, with the URL under "z5"
                    // and the article title under "z6". This reads mNews, so it must be set.
                    ActivityNavigator.open(this, CommonWebViewActivity40.class,
                            "z5", overrideUrl, "z6", this.mNews.getTitle());
                }
            }
        }
        return true;
    }

    // Swaps the bars so the input shows, sets the hint for a new comment (null id) or a reply, and
    // opens the keyboard on the input.
    public void startComment(String commentId){
        this.mCommentId = commentId;
        this.mCommentArea.setVisibility(View.VISIBLE);
        this.mNonCommentArea.setVisibility(View.GONE);
        if (commentId == null) {
            this.mCommentInput.setHint("发表评论");
        } else {
            this.mCommentInput.setHint("回复评论");
        }
        UiUtils.showSoftKeyBoard(this, this.mCommentInput);
    }

    protected void updateFavorStatus() {
        // The checkbox and the cached NewsItem both take the stored favor state, so a later share
        // or count update sees the same value.
        this.mFavorStateView.setChecked(this.isFavored());
        this.mNews.setIsFavor(this.isFavored());
    }
}

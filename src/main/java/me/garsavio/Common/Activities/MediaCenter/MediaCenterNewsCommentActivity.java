/*
 * Shows the comments of a news item in a web view and lets the user write a comment or a reply in
 * a bottom bar. The page URL comes from the intent or is built from the news id, and gets stat
 * info appended for the app's own hosts. The bar stays hidden until startComment is called;
 * onClickSendReply then posts either a news comment or a health-program comment, as mIsCommentNews
 * decides. The nickname shown in the bar is fetched from the server when the refresh policy says
 * so, and read locally otherwise.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Activities.UserCenter.ModCommentNicknameActivity;
import me.garsavio.Common.healthprogram2.NewsComment;
import me.garsavio.Common.cache.CommentNicknameManager;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.request2.HealthProgramCommentRequest;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.RefreshPolicy;
import me.garsavio.Common.Utility.StringUtils;
import me.garsavio.Common.Utility.UiUtils;
import me.garsavio.Common.Widget.CaptureBackKeyEditText;
import me.garsavio.Common.Widget.HTML5WebView;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.network.HttpMethod;

@SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale" })
@Route(url = "garsavio://mediacenter/news/comments/")
@PageId(idStr = "activity_media_center_comments")
public class MediaCenterNewsCommentActivity extends CYSupportNetworkActivity {

	// Zero means no news id was given, and submitNewsComment then falls back to mTmpNewsId.
	@PrefKey(key = "z0")
	protected int mNewsId = 0;

	@PrefKey(key = "z5")
	private String mCommentsUrl;

	protected int mTmpNewsId = 0;

	protected HTML5WebView mWebView;

	// Null or empty for a new comment, otherwise the id of the comment being replied to.
	String mCommentId;

	// Only used when a health-program comment is sent.
	int mProgramId;
	int mTipId;

	@ViewBinding(idStr = "newsdetail_edittext_reply")
	CaptureBackKeyEditText mCommentInput;

	@ViewBinding(idStr = "newsdetail_textview_nickname")
	TextView mNickname;

	View mCommentsBar;
	// True posts to the news endpoint, false sends a health-program comment.
	boolean mIsCommentNews = true;

	private WebViewClient mWebClient = new NewsCommentWebViewClient(this);

	// Settings are applied here, before onContinueCreate calls loadUrl, so the first load already
	// has JavaScript on and network images blocked.
	private void createWebView() {
		mWebView = new HTML5WebView(this);
		mWebView.clearView();
		mWebView.getSettings().setJavaScriptEnabled(true);// JavaScript
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.setWebViewClient(mWebClient); // WebViewClient
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);

		mCommentsBar = findViewById(R.id.favor_bar_layout);
		mCommentsBar.setVisibility(View.GONE);
		mCommentInput.setVisibility(View.GONE);

		if (RefreshPolicy.isRefresh(RefreshPolicy.RefreshKey.COMMENT_NICKNAME)) {
			CommentNicknameManager.getInstance().getRemoteData(this, new NicknameRemoteDataListener(this));

		} else {
			mNickname.setText(CommentNicknameManager.getInstance().getLocalData());
		}

		// Without a URL from the intent, the list URL is built from mNewsId.
		if (TextUtils.isEmpty(mCommentsUrl)) {
			mCommentsUrl = buildCommentListUrl(mNewsId);
		}

		getLoadingFragment().showLoading();
		createWebView();
		// The stat info is added to the stored URL once, before the load.
		mCommentsUrl = appendDeviceInfoToUrl(mCommentsUrl);
		mWebView.loadUrl(mCommentsUrl);

		final Bundle extras = getIntent().getExtras();
		String title;
		// getExtras() can be null when the intent has no extras.
		if (extras != null && extras.containsKey("d5")) {
			title = extras.getString("d5");
		} else {
			title = getString(R.string.news_all_comment);
		}
		setTitle(title);

		mCommentInput.setOnPreKeyListener(new CommentKeyListener(this));
	}

	// Locale.US keeps the digits ASCII; with host H and id 42 the result is
	// H/webapp/news/42/comments/.
	private String buildCommentListUrl(int newsId) {
		return String.format(Locale.US, "%s/webapp/news/%d/comments/",
                HostConfig.getInstance(getApplicationContext()).onlineHost(),
                newsId);
	}

	@Override
	protected void onDestroy() {
		// The web view is destroyed before the activity's own teardown.
		mWebView.destroy();
		super.onDestroy();
	}

	private void sendHealthProgramComment(String content) {
		showDialog(R.string.adding_comment, "comment");

		// An empty mCommentId sends INVALID_ID; otherwise the string is parsed as the reply
		// target.
		HealthProgramCommentRequest.CommentParams params = new HealthProgramCommentRequest.CommentParams(
				mProgramId, mTipId, content, TextUtils.isEmpty(mCommentId)
						? HealthProgramCommentRequest.CommentParams.INVALID_ID : Integer.valueOf(mCommentId));
		HealthProgramCommentRequest request = new HealthProgramCommentRequest(params,
				new NewsCommentCallback(this, getApplication()));
		getScheduler().sendOperation(request);
	}

	private void submitNewsComment(String content) {
		showDialog(R.string.adding_comment, "comment");

		int newsId;
		if (mNewsId == 0) {
			newsId = mTmpNewsId;
		} else {
			newsId = mNewsId;
		}
		final String url = String.format(Locale.US, "/api/v4/news/%d/add_comment/", newsId);
		ObjectRequest objectRequest = new ObjectRequest(url, NewsComment.class,
				new String[] {
						"device_id", DeviceInfo.getInstance(MediaCenterNewsCommentActivity.this).getDeviceId(),
						"content", content,
						"platform", "android",
						TextUtils.isEmpty(mCommentId)?"":"comment_id", mCommentId },
				HttpMethod.POST,
				new CommentSubmitListener(this, content));
		objectRequest.sendOperation(getScheduler());

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 768 is the request code used by onClickNickname; only an OK result rereads the stored
		// nickname.
		if (requestCode == 768) {
			if (resultCode == Activity.RESULT_OK) {
				mNickname.setText(CommentNicknameManager.getInstance().getLocalData());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Shows the bar and keyboard; a null id starts a new comment and any other id a reply, each
	// with its own hint text.
	public void startComment(String cotentId) {
		mCommentId = cotentId;
		mCommentsBar.setVisibility(View.VISIBLE);
		mCommentInput.setVisibility(View.VISIBLE);

		if (cotentId == null) {
			mCommentInput.setHint("\u53d1\u8868\u8bc4\u8bba");

		} else {
			mCommentInput.setHint("\u56de\u590d\u8bc4\u8bba");
		}
		UiUtils.showSoftKeyBoard(this, mCommentInput);
	}

	@MethodId(idStr = "newsdetail_textview_nickname")
	protected void onClickNickname(View v) {
		ActivityNavigator.openForResult(this, 768, ModCommentNicknameActivity.class);
	}

	@MethodId(idStr = "newsdetail_textview_sendreply")
	protected void onClickSendReply(View v) {
		String comment = mCommentInput.getText().toString().trim();
		// Blank or whitespace-only text shows a toast and sends nothing.
		if (StringUtils.isEmpty(comment)) {
			showToast(R.string.ask_doc_remark_content_sugg);

		} else {
			if (mIsCommentNews) {
				submitNewsComment(comment);
			} else {
				sendHealthProgramComment(comment);
			}
		}
	}

	// Only URLs containing one of the two listed host names get stat info. A URL without ? gets ?&
	// before it, one with ? gets &, so a/b becomes a/b?& followed by the stat string.
	private String appendDeviceInfoToUrl(String base) {
		String newUrl = base;

		if (base.contains("garsavio.me") || base.contains("chunyuyisheng.com")) {
			if (!base.contains("?")) {
				newUrl = newUrl + "?&";
			} else {
				newUrl = newUrl + "&";
			}

            newUrl += HostConfig.getInstance(this).getStatInfo();
		}
		return newUrl;
	}

}

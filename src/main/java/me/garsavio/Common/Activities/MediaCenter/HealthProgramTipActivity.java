/*
 * Hosts a health-program tip page in a web view and turns page links into native behaviour.
 * shouldOverrideUrlLoading matches each link in turn and opens another screen, shows the keyboard
 * for a comment or reply, starts the photo-pick and crop flow, opens the ranking list or fetches
 * share info; unmatched links load normally. Results from the screens it opens come back through
 * onActivityResult, which pushes the new values into the page by calling its JavaScript refresh
 * functions. After the first finished page load it asks the page for coin-task JSON through an
 * alert, and onJsAlert turns that alert into a native toast. mProgram, the temp image file and
 * mCommentId are shared across these steps.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightRankingActivity;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.healthprogram2.ProgramEvaluation;
import me.garsavio.Common.Dialog.ChoosePhotoDialogs;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Widget.RequiredTextWatcher;
import me.garsavio.Common.Modules.CoinModule.CoinTask;
import me.garsavio.Common.Modules.CoinModule.CoinTaskNotifier;
import me.garsavio.Common.Modules.Share.SnsShareRequest;
import me.garsavio.Common.request2.HealthProgramCommentRequest;
import me.garsavio.Common.request2.HealthProgramSubscribeRequest;
import me.garsavio.Common.request.ProgramRelatedInfoRequest;
import me.garsavio.Common.request.WeightRecordRequest;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.Utility.SNSUtils.SNSDialogFragment;
import me.garsavio.Common.Utility.UiUtils;
import me.garsavio.Common.Utility.UrlIntentUtils;
import me.garsavio.Common.View.KeyboardDetectorRelativeLayout;
import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.router.Router;

@Route(url = "garsavio://mediacenter/healthprogram_tip/")
@PageId(idStr = "activity_health_program_tip")
public class HealthProgramTipActivity extends CommonWebViewActivity40 {

    /**
     * Tag under which sendComment shows its progress dialog.
     */
    private static final String DIALOG_SUBMIT = "s";
    /**
     * Scratch file for the chosen photo: set once in onContinueCreate, filled by the content-Uri
     * result branch and handed by path to the crop screen. It stays null if the storage call
     * throws.
     */
    private File mFileTemp;
    /**
     * Uri of mFileTemp, handed to the photo-choice dialog together with its title.
     */
    private Uri mPhotoUri;

    /**
     * Clicking runs sendComment; initViews also binds a RequiredTextWatcher from the comment box
     * to this button.
     */
    @ViewBinding(idStr = "tip_button_send", click = "sendComment")
    protected Button mSend;

    @ViewBinding(idStr = "tip_edit_text_comment")
    protected EditText mComment;

    /**
     * Program bound through its key annotation; requests, routes and JavaScript calls in this
     * screen use its id, and several also read its type or tip.
     */
    @PrefKey(key = "hp7")
    protected HealthProgram mProgram;

    /**
     * Root layout that reports keyboard show and hide changes to KeyboardVisibilityListener.
     */
    @ViewBinding(idStr = "tip_relative_layout_root")
    protected KeyboardDetectorRelativeLayout mRoot;

    /**
     * True when the screen was started with the pull action, so that leaving it also routes to the
     * main screen.
     */
    private boolean mIsFromPull = false;
    /**
     * Id of the comment being replied to, or -1 for a top-level comment; set by isCommentReply,
     * sent by sendComment and put back by resetCommentId.
     */
    private int mCommentId = -1;

    /**
     * Makes the coin-task script run on the first finished page load only, not on every later
     * navigation inside the web view.
     */
    private boolean mIsCoinJsCalled = false;

    /**
     * Treats each alert text as a possible coin task: the message is stripped of HTML and parsed,
     * and if that gives a task with a name a coin toast is shown; otherwise the plain text goes on
     * to the default alert handling.
     */
    @Override
    protected boolean onJsAlert(WebView wv, String url, String message, JsResult result) {
        final String msg = Html.fromHtml(message).toString();
        CoinTask coinTask = (CoinTask) new CoinTask().fromJSONString(msg);
        if (coinTask == null || TextUtils.isEmpty(coinTask.name)) {
            return super.onJsAlert(wv, url, msg, result);
        }
        CoinTaskNotifier.showCoinToas(this, coinTask);
        // Cancelling settles the JsResult so the page's alert call returns; returning true means
        // no dialog is shown.
        result.cancel();
        return true;
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!mIsCoinJsCalled) {
            // Calls the page's coin function and alerts its result, which is how the JSON reaches
            // onJsAlert.
            view.loadUrl("javascript:var coinTaskJson = whether_increase_gold_coin_android();alert(coinTaskJson);");
            mIsCoinJsCalled = true;
        }
    }

    /**
     * Used for every non-null program type other than yuer, with the simpler menu listener.
     */
    protected void showLoseWeightNaviRightButton() {
        getCYSupportActionBar().setNaviBtn(getString(R.string.more), new TipMoreSimpleClickListener(this));
    }

    protected void showYuerNaviRightButton() {
        getCYSupportActionBar().setNaviBtn(getString(R.string.more), new TipMoreClickListener(this));
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while (true) {
            bytesRead = input.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * A type equal to yuer gets the fuller menu, any other non-null type the simple one, and a
     * null type no button at all. The comment box then gets Done-key handling, the send-button
     * watcher and the keyboard listener.
     */
    private void initViews() {
        if (mProgram.getType() != null) {
            if (mProgram.getType().equals("yuer")) {
                showYuerNaviRightButton();
            } else {
                showLoseWeightNaviRightButton();
            }
        }

        mComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mComment.setOnEditorActionListener(new CommentEditorActionListener(this));
        mComment.addTextChangedListener(new RequiredTextWatcher(mSend));
        mRoot.addKeyboardStateChangedListener(new KeyboardVisibilityListener(this));
    }

    /**
     * Runs on the share_succeed action and always sends an SnsShareRequest with the fixed type
     * yuer, whatever this program's type is.
     */
    @Action(action = "share_succeed")
    private void onShareSuccess(Context context, Intent intent) {
        SnsShareRequest shareRequest = new SnsShareRequest("yuer", null);
        getScheduler().sendOperation(shareRequest);
    }

    /**
     * Goes back to a top-level comment and clears the typed text.
     */
    final void resetCommentId() {
        mCommentId = -1;
        mComment.setText("");
    }

    // Remembers the id of the comment being replied to
    private boolean isCommentReply(String url) {
        // Group 3 is the comment id; the $ anchor means the URL must end in /reply/, so a query
        // string after it stops the match.
        Pattern pattern = Pattern.compile("/webapp/health_program/([a-z0-9]+)/tip/([0-9]+)/comment/([0-9]+)/reply/$");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            mCommentId = Integer.valueOf(matcher.group(3));
            return true;
        }
        return false;
    }

    private boolean isComment(String url) {
        // Matches only links ending in /comment/; unlike isCommentReply it leaves mCommentId as it
        // is.
        Pattern pattern = Pattern.compile("/webapp/health_program/([a-z0-9]+)/tip/([0-9]+)/comment/$");
        Matcher matcher = pattern.matcher(url);
        return (matcher.find());
    }

    /**
     * Sends the request with only the program id and shows a progress dialog;
     * SubscribeOperationListener handles the reply.
     */
    final void unsubscribe() {
        final HealthProgramSubscribeRequest.SubscribeParams param = new HealthProgramSubscribeRequest.SubscribeParams(mProgram.getId());
        showProgressDialog(getString(R.string.submitting));
        getScheduler().sendOperation(
                new HealthProgramSubscribeRequest(param, new SubscribeOperationListener(this, getApplication())));
    }

    /**
     * One title and url feed three share platforms; one entry also uses the program title and
     * another uses a fixed ranking icon bitmap as its image.
     */
    final void share(String title, String url) {
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.lose_weight_share_icon_ranking_fail)).getBitmap();
        SNSDialogFragment dialog = new SNSDialogFragment(this);
        dialog.addSinaWeiboPlatform(title, url, "");
        dialog.addQZoneSharePlatform(mProgram.getTitle(), title, url, "", "");
        dialog.addWXSharePlatform(url, bitmap);
        showDialog(dialog, "");
    }

    /**
     * Opens the crop route with request code 96, passing the program id, the temp file path, a
     * false flag and the value 3 under two further keys; the result is handled in case 96.
     */
    private void startCropImage() {
        Router.or(this, "garsavio://mediacenter/image_crop/",
                96, "hp5", mProgram.getId(),
                "hp1", mFileTemp.getPath(), "hp2", false,
                "hp3", 3, "hp4",
                3);
    }

    private boolean isOpenImageCrop(String url) {
        Pattern pattern = Pattern.compile("/webapp/health_program/([a-z0-9]+)/upload_avatar/$");
        Matcher matcher = pattern.matcher(url);
        return (matcher.find());
    }

    private boolean isVideo(String url) {
        // Only a literal .mp4 ending counts, so a query string after it does not match.
        return url.endsWith(".mp4");
    }

    private boolean isRanking(String url) {
        // Needs a numeric program id and has no $ anchor, so anything after rank_list/ still
        // matches.
        Pattern pattern = Pattern.compile("/webapp/health_program/(\\d+)/tip/(\\d+)/rank_list/");
        Matcher matcher = pattern.matcher(url);
        return (matcher.find());
    }

    private boolean isLoseWeightShare(String url) {
        // Plain substring test on this program's id: with id 12, any URL containing
        // /webapp/health_program/12/share_program/ matches.
        return url.contains(String.format("/webapp/health_program/%s/share_program/", mProgram.getId()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that are not OK return here, before the super call as well.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Goes straight to cropping whatever is in mFileTemp.
            case 80: {
                startCropImage();
                break;
            }
            // The result carries a content Uri: its bytes are copied into mFileTemp so the crop
            // screen can get a file path. Any failure is only logged and cropping is skipped.
            case 85: {
                try {
                    InputStream inputStream = getContentResolver().openInputStream(intent.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    HealthProgramTipActivity.copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();
                    startCropImage();
                } catch (Exception e) {
                    LogUtil.debug(e);
                }
                break;
            }
            case 96: {
                final String avatarUrl = intent.getStringExtra("hp9");
                LogUtil.debug("avatar url is " + avatarUrl);
                // The id goes in bare and the url in quotes, e.g. id 7 and url a.png give
                // refresh_health_program_device_avatar(7, 'a.png').
                String format = "javascript:refresh_health_program_device_avatar(%s, '%s');";
                try {
                    final String loadedUrl = String.format(Locale.getDefault(), format, mProgram.getId(), avatarUrl);
                    mWebView.loadUrl(loadedUrl);
                } catch (Exception e) {
                    LogUtil.debug(e);
                }
                break;
            }
            // Result of the record screen opened in shouldOverrideUrlLoading; the extra's class
            // depends on the program type, so the cast follows isYuer or isJianFei, and any other
            // type does nothing.
            case 133: {
                if (mProgram.isYuer()) {
                    final ProgramEvaluation data = (ProgramEvaluation) intent.getSerializableExtra("hp8");
                    String format = "javascript:refresh_health_program_today_record(%s, '%s', '%s', '%s');";
                    try {
                        final String loadedUrl = String.format(Locale.getDefault(), format, data.getEpisode(),
                                data.getLowValue(), data.getHighValue(), data.getUserValue());
                        mWebView.loadUrl(loadedUrl);
                    } catch (Exception e) {
                        LogUtil.debug(e);
                    }
                } else if (mProgram.isJianFei()) {
                    final WeightRecordRequest.WeightRecordResult weight =
                            (WeightRecordRequest.WeightRecordResult) intent.getSerializableExtra("hp8");
                    try {
                        String format = "javascript:refresh_health_program_weight_record('%s', '%s')";
                        final String loadedUrl = String.format(Locale.getDefault(), format, weight.weight, weight.changeStr);
                        mWebView.loadUrl(loadedUrl);
                    } catch (Exception e) {
                        LogUtil.debug(e);
                    }
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the web history first; only when there is none does the activity
        // close, and a pull start then also opens the main route.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
            if (mIsFromPull) {
                Router.o(this, "garsavio://main/", "f0", 0);
            }
        }
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        initViews();
        // A failure is only logged, which leaves mFileTemp null for the photo flow.
        try {
            mFileTemp = AppStorage.getTempImageFile();
        } catch (Exception e) {
            LogUtil.debug(e);
        }

        final Intent intent = getIntent();
        if ("me.garsavio.GarsavioApp.ActionFromPull".equals(intent.getAction())) {
            mIsFromPull = true;
        }
    }

    /**
     * Sends the trimmed text with the program id, tip id and mCommentId, which is -1 for a new
     * comment; TipCommentCallback gets the reply.
     */
    protected void sendComment(View view) {
        String content = mComment.getText().toString().trim();
        HealthProgramCommentRequest.CommentParams params = new HealthProgramCommentRequest.CommentParams(
                mProgram.getId(), mProgram.getTip().getId(), content, mCommentId);
        showDialog(new ProgressDialogFragment().setTitle(getString(R.string.please_wait)), DIALOG_SUBMIT);
        getScheduler().sendOperation(
                new HealthProgramCommentRequest(params, new TipCommentCallback(this, getApplication())));
    }

    /**
     * Returning true stops the web view from loading the URL. The base class and the
     * health-program router go first, then the patterns in order; isCommentReply only runs once
     * isComment fails, and it records the comment id as it matches.
     */
    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.debug(url);
        if (super.shouldOverrideUrlLoading(view, url)) {
            return true;
        }

        Intent intent = UrlIntentUtils.jumpHealthProgram(this, url, mProgram);
        if (intent != null) {
            // The record screen is opened for result 133 so that its value can be pushed back into
            // the page.
            if ("health_program_record".equals(intent.getAction())) {
                startActivityForResult(intent, 133);
            } else {
                startActivity(intent);
            }
            return true;
        }

        if (isOpenImageCrop(url)) {
            mPhotoUri = Uri.fromFile(mFileTemp);
            showDialog(ChoosePhotoDialogs.getChoosePhotoDialog(this, mPhotoUri,
                    getString(R.string.health_program_upload_image)), "dialog_photo");

        } else if (isComment(url)) {
            UiUtils.showSoftKeyBoard(this, mComment);

        } else if (isCommentReply(url)) {
            UiUtils.showSoftKeyBoard(this, mComment);

        } else if (isRanking(url)) {
            // The ranking screen gets the program id under two keys plus the tip id.
            ActivityNavigator.o(this, LoseWeightRankingActivity.class,
                    "z0", mProgram.getId(),
                    "hp5", mProgram.getId(),
                    "hp6", mProgram.getTip().getId());

        } else if (isLoseWeightShare(url)) {
            getShareInfoAndShare();

        } else {
            // Unmatched links are left for the web view to load itself.
            return false;
        }

        return true;
    }

    /**
     * Fetches the program's related info through the scheduler's block operation;
     * ShareOperationListener receives the result.
     */
    private void getShareInfoAndShare() {
        ShareOperationListener listener = new ShareOperationListener(this, getApplication());
        ProgramRelatedInfoRequest request = new ProgramRelatedInfoRequest(mProgram.getId(), listener);
        getScheduler().sendBlockOperation(this, request, "");
    }
}

package me.garsavio.Common.Activities.MediaCenter;

import static me.garsavio.Common.Activities.MediaCenter.MediaTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.Activities.UserCenter.ModCommentNicknameActivity;
import me.garsavio.G7Annotation.router.Router;
import server.ApiServer;
import server.Json;

/** Job 33: the news page links its comments screen; comment on news and answer a comment; empty text is refused; the nickname opens its editor, which needs a login. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentTest {
    @Before
    public void setUp() {
        reset();
    }

    /** Follows a link of the comments page the way the page's web view hands it to the app. */
    private static void tapLink(MediaCenterNewsCommentActivity page, String path) {
        WebView web = page.mWebView;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ApiServer.startShared().base() + path);
        idle();
    }

    @Test
    public void theNewsPagesAllCommentsLinkOpensTheCommentsScreen() throws Exception {
        MediaCenterNewsDetailActivity detail = open("garsavio://mediacenter/news/detail/", "z0", 101);
        waitUntil(() -> detail.mNews != null);
        String url = shadowOf(detail.mWebView).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href='([^']*)'>查看全部评论").matcher(html);
        assertTrue(html, link.find());

        WebView web = detail.mWebView;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(new URL(url), link.group(1)).toString());
        Intent opened = nextStarted(detail);
        assertTrue(MediaCenterNewsCommentActivity.class.isAssignableFrom(Class.forName(opened.getComponent().getClassName())));
        assertEquals(101, opened.getIntExtra("z0", 0));
    }

    @Test
    public void answeringACommentPostsTheReplyWithTheNickname() {
        MediaCenterNewsCommentActivity page = open("garsavio://mediacenter/news/comments/", "z0", 101);
        assertTrue(shadowOf(page.mWebView).getLastLoadedUrl().contains("/webapp/news/101/comments/"));
        assertEquals(View.GONE, page.mCommentInput.getVisibility());

        tapLink(page, "/webapp/news/101/comments/1/reply/");
        assertEquals(View.VISIBLE, page.mCommentInput.getVisibility());
        assertEquals("回复评论", page.mCommentInput.getHint().toString());

        type(page, "newsdetail_edittext_reply", "谢谢分享");
        click(page, "newsdetail_textview_sendreply");
        waitUntil(() -> rows("news_comments", "content", "谢谢分享").size() == 1);

        Json.Obj reply = rows("news_comments", "content", "谢谢分享").get(0);
        assertEquals("101", reply.str("news_id"));
        assertEquals("1", reply.str("reply_to"));
        assertEquals(device(), reply.str("device_id"));
        waitUntil(() -> page.mCommentInput.getVisibility() == View.GONE);
        assertEquals(page.getString(me.garsavio.GarsavioDoctor.AppResources.StringRes.news_comment_success),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewCommentAfterOpeningATipCommentsReplyGoesToTheTip() {
        MediaCenterNewsCommentActivity page = open("garsavio://mediacenter/news/comments/", "z0", 101);
        tapLink(page, "/webapp/health_program/10/tip/1001/comment/5/reply/");
        page.startComment(null);

        type(page, "newsdetail_edittext_reply", "坚持就是胜利");
        click(page, "newsdetail_textview_sendreply");
        waitUntil(() -> rows("program_comments", "content", "坚持就是胜利").size() == 1);
        Json.Obj comment = rows("program_comments", "content", "坚持就是胜利").get(0);
        assertEquals("1001", comment.str("tip_id"));
        assertEquals("", comment.str("reply_to"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        MediaCenterNewsCommentActivity page = open("garsavio://mediacenter/news/comments/", "z0", 101);
        page.startComment(null);
        int before = rows("news_comments", "news_id", "101").size();

        type(page, "newsdetail_edittext_reply", "   ");
        click(page, "newsdetail_textview_sendreply");
        idle();

        assertEquals(page.getString(me.garsavio.GarsavioDoctor.AppResources.StringRes.ask_doc_remark_content_sugg),
                ShadowToast.getTextOfLatestToast());
        assertEquals(before, rows("news_comments", "news_id", "101").size());
        assertEquals(View.VISIBLE, page.mCommentInput.getVisibility());
    }

    @Test
    public void tappingTheNicknameOpensItsEditorWhichSendsALoggedOutUserToLogin() {
        MediaCenterNewsDetailActivity detail = open("garsavio://mediacenter/news/detail/", "z0", 101);
        click(detail, "newsdetail_textview_nickname");
        ShadowActivity.IntentForResult fromDetail = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(768, fromDetail.requestCode);
        assertEquals(ModCommentNicknameActivity.class.getName(), fromDetail.intent.getComponent().getClassName());

        MediaCenterNewsCommentActivity page = open("garsavio://mediacenter/news/comments/", "z0", 101);
        click(page, "newsdetail_textview_nickname");
        ShadowActivity.IntentForResult fromComments = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(768, fromComments.requestCode);

        // the screen finishes while it is created, so it is only created
        ModCommentNicknameActivity nickname = Robolectric.buildActivity(ModCommentNicknameActivity.class,
                fromComments.intent).create().get();
        assertTrue(nickname.isFinishing());
        Intent next = nextStarted(nickname);
        assertEquals(Router.getIntentFromURL(app(), "garsavio://register/select/").getComponent(), next.getComponent());
    }
}

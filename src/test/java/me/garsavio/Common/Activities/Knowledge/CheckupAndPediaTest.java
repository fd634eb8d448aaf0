package me.garsavio.Common.Activities.Knowledge;

import static me.garsavio.Common.Activities.Knowledge.KnowledgeTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Modules.Clinics.Doctors.ClinicDoctorHomeActivity;
import me.garsavio.Common.favor.PediaFavorManager;
import me.garsavio.GarsavioDoctor.R;

/** Job: checkup pages and encyclopaedia (pedia) pages reached from a search. */
@RunWith(RobolectricTestRunner.class)
public class CheckupAndPediaTest {
    @Before
    public void setUp() {
        freshStart();
    }

    @Test
    public void aDiseasesCheckupOpensItsPage() {
        // Treatments sit in the second section. The cell is found by its text, so order inside the
        // section does not matter. With no match the click fails on null.
        LinearLayout sections = searchFor("胃溃疡");
        ViewGroup treats = (ViewGroup) sections.getChildAt(1);
        View gastroscopy = null;
        for (int i = 0; i < treats.getChildCount(); i++) {
            if (texts(treats.getChildAt(i)).contains("胃镜")) gastroscopy = treats.getChildAt(i);
        }
        gastroscopy.performClick();

        Intent toCheckup = started(current);
        // isAssignableFrom lets the route start a subclass of CheckupDetailActivity40.
        assertTrue(CheckupDetailActivity40.class.isAssignableFrom(screen(toCheckup)));
        assertEquals("5", toCheckup.getStringExtra("z0"));
        CheckupDetailActivity40 checkup = start(toCheckup);
        LinearLayout content = (LinearLayout) view(checkup, "scroll_view_linearlayout_content");
        // Content rows are added only after the checkup is fetched.
        waitUntil(() -> content.getChildCount() > 0);

        assertEquals("胃镜", checkup.getTitle().toString());
        // Name and price come first, then five heading-and-body pairs in fixed order.
        assertEquals(List.of("胃镜", "300元", "介绍", "直接观察食管、胃和十二指肠黏膜。", "正常值", "黏膜光滑",
                "检查过程", "经口插入胃镜观察。", "注意事项", "检查前空腹6小时以上。", "临床意义", "可诊断胃炎、溃疡和肿瘤。"),
                texts(content));
    }

    @Test
    public void aPediaPageIsTheServersPageItsDoctorLinkOpensTheDoctorAndItIsKeptAsFavourite() throws Exception {
        // Logged in, so the favourite below is written to the server's pedia_favors table.
        logIn();
        LinearLayout sections = searchFor("高血压");
        view(sections, "cell_searchresult_pedia_textview_content").performClick();

        Intent toPage = started(current);
        assertTrue(KnowledgePediaWapActivity.class.isAssignableFrom(screen(toPage)));
        KnowledgePediaWapActivity page = start(toPage);
        WebView web = findWebView(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is the failure message, so a wrong page shows what was loaded.
        assertTrue(url, url.endsWith("/webapp/pedia/1/"));
        String html = fetch(url);
        assertTrue(html.contains("<h1>高血压患者的日常饮食</h1>"));
        // The page links the doctor by a relative path. The intercept below is given the absolute
        // form, built by swapping the path in the loaded URL.
        assertTrue(html.contains("href=\"/webapp/doctor/doc1/\""));
        assertEquals(page.getString(R.string.knowledge_pedia_title), page.getTitle().toString());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url.replace("/webapp/pedia/1/", "/webapp/doctor/doc1/")));
        Intent toDoctor = started(page);
        assertTrue(ClinicDoctorHomeActivity.class.isAssignableFrom(screen(toDoctor)));
        assertEquals("doc1", toDoctor.getStringExtra("f4"));

        assertFalse(page.mFavorButton.isChecked());
        page.mFavorButton.performClick();
        // The server row appears first. The button is checked only once the reply reaches the
        // screen.
        waitUntil(() -> !store().table("pedia_favors").isEmpty());
        assertEquals("1", store().table("pedia_favors").get(0).str("pedia_id"));
        waitUntil(page.mFavorButton::isChecked);
        assertTrue(PediaFavorManager.getInstance(app()).isFavored("1"));
    }

    @Test
    public void aDoctorLinkWithoutTheTrailingSlashOpensTheDoctorToo() {
        LinearLayout sections = searchFor("高血压");
        view(sections, "cell_searchresult_pedia_textview_content").performClick();
        KnowledgePediaWapActivity page = start(started(current));
        WebView web = findWebView(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();

        // The doctor intercept must match without the trailing slash too.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url.replace("/webapp/pedia/1/", "/webapp/doctor/doc1")));
        Intent toDoctor = started(page);
        assertTrue(ClinicDoctorHomeActivity.class.isAssignableFrom(screen(toDoctor)));
        assertEquals("doc1", toDoctor.getStringExtra("f4"));
    }

    /**
     * The last search screen opened by searchFor, read by started(current).
     */
    private SearchResultActivity40 current;

    private LinearLayout searchFor(String word) {
        current = open(SearchResultActivity40.class, "z7", word, "z9", true);
        LinearLayout sections = (LinearLayout) view(current, "searchresult_layout_container");
        waitUntil(() -> sections.getChildCount() > 0);
        return sections;
    }

    /**
     * Depth-first. Returns the first WebView found, or null if there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * Fails unless the server answers 200 with an HTML content type. The body is decoded as UTF-8.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

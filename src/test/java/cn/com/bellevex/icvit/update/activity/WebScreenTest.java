/*
 * Checks WebActivity opened through MainActivity.toWeb after a sign-in. It covers a URL page with
 * its title, the loading toast and the CAS cookie, and the back button, which steps back in page
 * history before it closes. It also covers the close button and HTML content with or without
 * attachments, or with nothing at all. open and webView are package-level helpers; webView takes
 * the first child of the webView_FrameLayout container as the page's WebView.
 */
package cn.com.bellevex.icvit.update.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.bellevex.icvit.Campus;
import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.data.DataClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Job 14: the web screen. */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    @BeforeClass
    public static void server() {
        assertNotNull(Campus.SERVER);
    }

    /** Signs in and opens the web screen the way the app's callers do (MainActivity.toWeb). */
    static WebActivity open(String url, String title, String html, boolean attachments) throws Exception {
        MainActivity main = Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD);
        main.toWeb(url, title, html, attachments);
        // The cast throws ClassCastException if the next screen is not a WebActivity.
        return (WebActivity) Campus.next(main);
    }

    static WebView webView(WebActivity web) {
        return (WebView) ((ViewGroup) web.findViewById(R.id.webView_FrameLayout)).getChildAt(0);
    }

    private static int visibility(WebActivity web, int id) {
        return web.findViewById(id).getVisibility();
    }

    @Test
    public void opensThePageWithItsTitleAndTheCasCookieAndClosesOnBack() throws Exception {
        String url = Campus.SERVER.getBaseUrl() + "page/app/kebiao.html";
        WebActivity web = open(url, "课表查询", null, false);
        // getLastLoadedUrl records the last loadUrl call, so the page was loaded by URL.
        assertEquals(url, shadowOf(webView(web)).getLastLoadedUrl());
        assertEquals("课表查询", ((TextView) web.findViewById(R.id.tittle_TextView_cordova)).getText().toString());
        assertEquals("正在加载，请稍后。。。", ShadowToast.getTextOfLatestToast());
        // the cookie is Secure: it goes with https requests to the CAS host (the stand-in itself is plain http)
        String cookie = CookieManager.getInstance().getCookie(DataClient.URL_CAS_PREFIX.replaceFirst("^http:", "https:"));
        // The cookie value must be the TGT kept from sign-in.
        assertTrue(cookie, cookie.contains("TGC=" + MainActivity.getLoginBean().getAttributes().get_TGT()));
        web.findViewById(R.id.back_textview_cordova).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void backGoesBackInThePageHistoryFirstAndCloseCloses() throws Exception {
        WebActivity web = open(Campus.SERVER.getBaseUrl() + "page/news/1.html", "新闻", null, false);
        ShadowWebView page = shadowOf(webView(web));
        // With history present, back calls goBack once and leaves the screen open.
        page.setCanGoBack(true);
        web.findViewById(R.id.back_textview_cordova).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.guanbi_textview_cordova).performClick();  // 关闭 closes, history or not
        assertTrue(web.isFinishing());
    }

    @Test
    public void htmlWithOrWithoutAttachmentsAndNothingToShow() throws Exception {
        WebActivity web = open(null, "通知", "<p>放假通知</p>", true);
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView(web)).getLastLoadDataWithBaseURL();
        // The HTML arrives wrapped in a body element of a larger page.
        assertTrue(data.data, data.data.contains("<body><p>放假通知</p></body>"));
        assertEquals(View.VISIBLE, visibility(web, R.id.attachments_LinearLayout));
        assertEquals("注：该信息包含附件内容，请到PC端查看下载", ShadowToast.getTextOfLatestToast());

        web = open(null, "通知", "<p>放假通知</p>", false);
        assertEquals(View.GONE, visibility(web, R.id.attachments_LinearLayout));
        // Both are hidden: there is no attachment note and no empty-content image when HTML is
        // given.
        assertEquals(View.GONE, visibility(web, R.id.web_kongneirong_imageView));

        web = open(null, "通知", null, false);
        assertEquals(View.VISIBLE, visibility(web, R.id.web_kongneirong_imageView));
        // With neither URL nor HTML, only the empty-content image shows and nothing is loaded.
        assertNull(shadowOf(webView(web)).getLastLoadDataWithBaseURL());
    }
}

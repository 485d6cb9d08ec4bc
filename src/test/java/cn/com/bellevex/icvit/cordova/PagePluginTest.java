/*
 * Calls ICvitPlugin the way page script would, through Cordova's JavaScript bridge on WebActivity.
 * openPage signs in, opens a campus page and sends the gap_init prompt that cordova.js sends. It
 * keeps the number that comes back as the bridge secret and fetches the _cordovaNative interface.
 * openPage must run first in each test, since exec and view use the fields it sets. exec makes one
 * plugin call, idles the main looper so posted UI work runs, and joins the immediate reply with
 * queued messages.
 */
package cn.com.bellevex.icvit.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.TextView;

import cn.com.bellevex.icvit.Campus;
import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.activity.WebActivity;

import org.apache.cordova.ExposedJsApi;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

/** Job 15: page script calls ICvitPlugin through Cordova's bridge on the web screen. */
@RunWith(RobolectricTestRunner.class)
public class PagePluginTest {
    // a campus page: config.xml's whitelist gives http(s) pages the bridge
    private static final String ORIGIN = Campus.SERVER.getBaseUrl() + "page/app/kebiao.html";

    private WebActivity web;
    private WebView view;
    private ExposedJsApi bridge;
    /**
     * Every bridge call must pass this number or the bridge rejects it; it is the gap_init answer.
     */
    private int secret;

    @BeforeClass
    public static void server() {
        assertNotNull(Campus.SERVER);
    }

    /** Signs in, opens a web screen and does what cordova.js does to get the bridge. */
    private void openPage() throws Exception {
        MainActivity main = Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD);
        main.toWeb(ORIGIN, "应用", null, false);
        web = (WebActivity) Campus.next(main);
        view = (WebView) ((ViewGroup) web.findViewById(R.id.webView_FrameLayout)).getChildAt(0);
        ShadowWebView page = shadowOf(view);
        String[] answer = new String[1];
        // The receiver lambda runs when the chrome client confirms the prompt and copies its
        // answer string out; with no answer, answer[0] stays null and parseInt below throws.
        page.getWebChromeClient().onJsPrompt(view, ORIGIN, "", "gap_init:0",
                new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult()));
        secret = Integer.parseInt(answer[0]);
        bridge = (ExposedJsApi) page.getJavascriptInterface("_cordovaNative");
    }

    /** One exec from page script; returns the native-to-JS messages it produced, the UI work done. */
    private String exec(String action, String callbackId, String args) throws Exception {
        // exec may hand back messages that are already queued, or null; a message added later,
        // after the UI work, is only fetched by retrieveJsMessages.
        String sent = bridge.exec(secret, "ICvitPlugin", action, callbackId, args);
        shadowOf(Looper.getMainLooper()).idle();
        String later = bridge.retrieveJsMessages(secret, false);
        // null on either side counts as nothing, so "" means the call produced no message at all.
        return (sent == null ? "" : sent) + (later == null ? "" : later);
    }

    private TextView view(int id) {
        return (TextView) web.findViewById(id);
    }

    @Test
    public void pageScriptSetsTheToolbar() throws Exception {
        openPage();
        exec("setToolbarTitle", "ICvitPlugin1", "[\"成绩查询\"]");
        assertEquals("成绩查询", view(R.id.tittle_TextView_cordova).getText().toString());
        exec("setToolbarCloseButtonShow", "ICvitPlugin2", "[true]");
        assertEquals(View.VISIBLE, view(R.id.guanbi_textview_cordova).getVisibility());
        exec("setToolbarCloseButtonShow", "ICvitPlugin3", "[false]");
        assertEquals(View.GONE, view(R.id.guanbi_textview_cordova).getVisibility());
        // accepted: no "invalid action" error goes back to the page
        assertEquals("", exec("show", "ICvitPlugin4", "[]"));
    }

    @Test
    public void rightMenusNoneOneOrSeveral() throws Exception {
        openPage();
        TextView menu = view(R.id.menu_TextView_cordova);
        // A list with one action puts that action's name on the menu text view itself.
        exec("setToolbarRightMenus", "ICvitPlugin5", "[[{\"action\":\"提交\"}]]");
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("提交", menu.getText().toString());
        for (int tap = 0; tap < 2; tap++) {  // the callback stays open for the next tap
            menu.performClick();
            String sent = bridge.retrieveJsMessages(secret, false);
            // In Cordova's message encoding, S11 means success with keepCallback set and status
            // OK. The callback id follows, then s plus the string payload, here the tapped action.
            assertTrue(sent, sent.contains("S11 ICvitPlugin5 s提交"));
        }

        // [[]] passes an empty action list, which hides the menu.
        exec("setToolbarRightMenus", "ICvitPlugin6", "[[]]");
        assertEquals(View.GONE, menu.getVisibility());

        exec("setToolbarRightMenus", "ICvitPlugin7", "[[{\"action\":\"通过\"},{\"action\":\"驳回\"}]]");
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("更多", menu.getText().toString());
        menu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(2, popup.getMenu().size());
        assertEquals("通过", popup.getMenu().getItem(0).getTitle().toString());
        // Calling the popup's listener directly stands for a tap on the second item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        String sent = bridge.retrieveJsMessages(secret, false);
        assertTrue(sent, sent.contains("S11 ICvitPlugin7 s驳回"));
    }

    @Test
    public void userInfoWhenSignedInOrOut() throws Exception {
        openPage();
        String sent = exec("getUserInfo", "ICvitPlugin8", "[]");
        // Splitting on the callback id gives one more piece than there are matches, since a
        // payload always follows the id. Length minus one therefore counts the messages for this
        // call; for example, 2 pieces mean 1 answer.
        assertEquals(sent, 1, sent.split("ICvitPlugin8").length - 1);  // one answer
        assertTrue(sent, sent.contains("S11 ICvitPlugin8 s{"));
        assertTrue(sent, sent.contains("\"x_auth_token\":\"" + MainActivity.getToken() + "\""));
        assertTrue(sent, sent.contains("\"userInfos\":{\"name\":\"zhangwei\""));

        // Clearing the login bean makes the plugin see no signed-in user.
        MainActivity.setLoginBean(null);
        sent = exec("getUserInfo", "ICvitPlugin9", "[]");
        assertEquals(sent, 1, sent.split("ICvitPlugin9").length - 1);
        // F19 means failure with keepCallback set and status 9, ERROR, followed by a string
        // payload that starts with Error.
        assertTrue(sent, sent.contains("F19 ICvitPlugin9 sError"));
    }

    @Test
    public void aPageThatFailsToLoadShowsTheError() throws Exception {
        openPage();
        exec("setToolbarTitle", "ICvitPlugin10", "[\"成绩查询\"]");  // the plugin is loaded
        WebViewClient client = shadowOf(view).getWebViewClient();
        // onPageStarted goes first, so the client sees the start of a load before the error, in
        // the usual order.
        client.onPageStarted(view, ORIGIN, null);
        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", ORIGIN);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message joins the error description with the failing URL in brackets.
        assertEquals("net::ERR_CONNECTION_REFUSED (" + ORIGIN + ")", shadowOf(error).getMessage().toString());
    }
}

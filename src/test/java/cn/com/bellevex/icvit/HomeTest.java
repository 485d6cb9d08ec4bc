/*
 * Robolectric tests of the home page against the local server. The banner, app grid, notice
 * flipper and news list must each load and open the right screen. An empty news reply must leave
 * the other sections untouched, and a rejected token must send the user back to login. Each test
 * signs in fresh and runs the main looper until the replies are applied.
 */
package cn.com.bellevex.icvit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.bellevex.icvit.update.activity.NewsActivity;
import cn.com.bellevex.icvit.update.bean.BaseBean;
import cn.com.bellevex.icvit.update.bean.NewBean;
import cn.com.bellevex.icvit.update.fragment.IndexFragment;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the home page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @BeforeClass
    public static void server() {
        // Referencing the server forces the helper's static setup before the first test, so every
        // request goes to the local server.
        assertNotNull(Campus.SERVER);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionsShowAndOpenTheirPages() throws Exception {
        MainActivity main = Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD);
        View home = Campus.fragments(main, IndexFragment.class).get(0).getView();
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        GridView grid = home.findViewById(R.id.gridView);
        ViewFlipper flipper = home.findViewById(R.id.viewFlipper);
        ListView news = home.findViewById(R.id.listView);
        // The four sections load through separate requests, so the test waits until every one has
        // its adapter or children before checking any of them.
        Campus.waitFor(() -> banner.getAdapter() != null && grid.getAdapter() != null && flipper.getChildCount() > 0 && news.getAdapter() != null);

        assertEquals(3, banner.getAdapter().getCount());
        // Without smooth scrolling the pager jumps straight to the page. After layout, only the
        // page whose left edge equals the pager's scroll offset is the one on screen, and the loop
        // clicks that page.
        banner.setCurrentItem(1, false);  // the second picture
        Campus.layout(home.findViewById(R.id.banner), 400);
        for (int i = 0; i < banner.getChildCount(); i++) if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
        Campus.web(main, "page/rotation/2.html", "详情");

        // The grid shows five apps. performItemClick still reaches the item listener with a null
        // view, and position 1 must open its own page and title.
        assertEquals(5, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Campus.web(main, "page/app/chengji.html", "成绩查询");

        // important notices first, then urgent ones
        assertEquals(3, flipper.getChildCount());
        // Child 0 holds the first important notice and child 2 the last of the three, which shows
        // that the urgent ones were appended after the important ones.
        assertEquals("2024届毕业生离校手续办理通知", ((TextView) flipper.getChildAt(0)).getText().toString());
        assertEquals("暴雨天气停课通知", ((TextView) flipper.getChildAt(2)).getText().toString());
        // The current view starts as child 0. Tapping it opens WebActivity with no URL but with
        // the notice's HTML and an attachments flag.
        flipper.getCurrentView().performClick();
        Intent web = Campus.web(main, null, "详情");
        assertEquals("<p>请毕业生于6月20日前办理离校手续。</p>", web.getStringExtra("webHtml"));
        assertTrue("has attachments", web.getBooleanExtra("attachmentsState", false));
        // showNext moves to child 1, and its notice opens with its own HTML, so each child keeps
        // its own notice.
        flipper.showNext();
        flipper.getCurrentView().performClick();
        assertEquals("<p>第16周开展期末教学质量检查。</p>", Campus.web(main, null, "详情").getStringExtra("webHtml"));

        // the five newest news
        assertEquals(5, news.getAdapter().getCount());
        // getView builds a row directly from the adapter, so its texts can be checked without
        // laying out the list.
        View first = news.getAdapter().getView(0, null, news);
        assertEquals("信息工程学院召开教学工作会议", text(first, R.id.tittle_TextView));
        // The expected date is formatted here in the JVM's default time zone rather than written
        // out, so the expected string does not depend on where the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1716168600000L)), text(first, R.id.dateTime_TextView));
        // Clicking the row at position 2 must open that news item's page.
        news.performItemClick(news.getAdapter().getView(2, null, news), 2, 2);
        Campus.web(main, "page/news/5.html", "详情");

        // The more link must start the full news screen.
        home.findViewById(R.id.moreTextView).performClick();
        Campus.started(main, NewsActivity.class);
    }

    @Test
    public void anEmptyNewsListLeavesTheOtherSections() throws Exception {
        IndexFragment index = Campus.fragments(Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD), IndexFragment.class).get(0);
        GridView grid = index.getView().findViewById(R.id.gridView);
        ViewFlipper flipper = index.getView().findViewById(R.id.viewFlipper);
        ListView news = index.getView().findViewById(R.id.listView);
        Campus.waitFor(() -> grid.getAdapter() != null && flipper.getChildCount() > 0 && news.getAdapter() != null);
        // The handler that receives the news reply is private. Reflection fetches it so that a
        // reply built in the test can be delivered directly.
        Field field = IndexFragment.class.getDeclaredField("bottomListViewHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(index);
        // The list is empty rather than missing, so the adapter has to cope with zero rows.
        NewBean none = new Gson().fromJson("{\"extend\":{\"news\":{\"list\":[]}}}", NewBean.class);
        // handleMessage is called directly, so it runs synchronously and the assertions below see
        // its effect at once.
        handler.handleMessage(handler.obtainMessage(0, new BaseBean(200, none)));
        assertEquals(0, news.getAdapter().getCount());
        // The grid and flipper counts are unchanged, which shows that the empty reply touched only
        // the news list.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(3, flipper.getChildCount());
    }

    @Test
    public void expiredLoginGoesBackToLogin() throws Exception {
        MainActivity first = Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD);
        GridView grid = Campus.fragments(first, IndexFragment.class).get(0).getView().findViewById(R.id.gridView);
        // Waiting here lets the first screen's replies arrive while the token is still good,
        // before the next step replaces it.
        Campus.waitFor(() -> grid.getAdapter() != null);  // its replies need the login
        // The server rejects this token, so every request made by the new MainActivity fails as
        // unauthorised.
        MainActivity.setToken("bogus");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On that rejection the main screen must finish, show the timeout toast, start login, and
        // clear both the token and the login bean.
        Campus.waitFor(main::isFinishing);
        assertEquals("登录超时，请重新登录！", ShadowToast.getTextOfLatestToast());
        Campus.started(main, LoginActivity.class);
        assertNull(MainActivity.getToken());
        assertNull(MainActivity.getLoginBean());
    }
}

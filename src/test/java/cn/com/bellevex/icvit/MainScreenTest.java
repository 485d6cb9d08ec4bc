/*
 * Robolectric tests of the main screen after sign-in: tab switching with the header swapping
 * between logo and title, the two back presses needed to leave, a restore with no login, leaving
 * before slow replies arrive, and what a student sees. Each test signs in through the Campus
 * helpers and then drives MainActivity. The shows helper checks which fragment is visible against
 * the position order in TABS. The class-level setup touches Campus.SERVER before any test runs.
 */
package cn.com.bellevex.icvit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.bellevex.icvit.update.fragment.ApplicationFragment;
import cn.com.bellevex.icvit.update.fragment.IndexFragment;
import cn.com.bellevex.icvit.update.fragment.MyFragment;
import cn.com.bellevex.icvit.update.fragment.NoticeFragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The position in this list is the tab index that shows and the tests pass, and it matches the
     * bottom bar's position 3 for 我的, so reordering it changes which fragment each index expects.
     */
    private static final List<Class<? extends Fragment>> TABS =
            Arrays.asList(IndexFragment.class, NoticeFragment.class, ApplicationFragment.class, MyFragment.class);

    @BeforeClass
    public static void server() {
        // Reading the static field initialises Campus before the first test, and a null server
        // fails the whole class here rather than inside a test.
        assertNotNull(Campus.SERVER);
    }

    /** Checks that only the tab's fragment is shown, and the header: the logo on 首页, else the title. */
    private static void shows(MainActivity main, int tab, String header) {
        List<Class<?>> visible = new ArrayList<>();
        // Only fragments whose class is in TABS are collected, so other fragments are ignored. On
        // tab 1 the list must be exactly [NoticeFragment]; a home fragment still visible would
        // make it two entries and fail.
        for (Fragment f : main.getFragmentManager().getFragments()) if (TABS.contains(f.getClass()) && f.isVisible()) visible.add(f.getClass());
        assertEquals(Arrays.asList(TABS.get(tab)), visible);
        TextView title = main.findViewById(R.id.textView);
        // A null header stands for the home tab: the title is gone and the logo image is visible,
        // and any other header reverses both.
        assertEquals(header == null ? View.GONE : View.VISIBLE, title.getVisibility());
        assertEquals(header == null ? View.VISIBLE : View.GONE, main.findViewById(R.id.imageView).getVisibility());
        if (header != null) assertEquals(header, title.getText().toString());
    }

    @Test
    public void tabsShowTheirScreensAndBackTwiceLeaves() throws Exception {
        MainActivity main = Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD);
        // The sign-in must already have logged under the PgyUpdateManager tag, so an update check
        // is expected as the main screen starts.
        assertFalse("update check", ShadowLog.getLogsForTag("PgyUpdateManager").isEmpty());
        shows(main, 0, null);
        String[] titles = {"首页", "通知", "应用", "我的"};
        // Visiting 1, 2 and 3 and then returning to 0 leaves and re-enters every tab; tab 0 passes
        // null because it shows the logo.
        for (int tab : new int[]{1, 2, 3, 0}) {
            Campus.tap(main, titles[tab]);
            shows(main, tab, tab == 0 ? null : titles[tab]);
        }

        // The count is taken before the presses so the later check can demand exactly two new
        // toasts.
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2100 ms is past the two-second window, so the next press is treated as a new first
        // press; with a shorter gap that press would finish the screen.
        Thread.sleep(2100);  // the app reads the wall clock
        main.onBackPressed();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse("a press after 2 s only warns again", main.isFinishing());
        // This press comes straight after the previous warning, inside the window, so it must
        // finish.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The system recreates the screen after the app's process was killed: no one is signed in. */
    @Test
    public void recreatedWithoutALoginGoesToLogin() throws Exception {
        Bundle saved = new Bundle();
        Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD);
        // A first screen is built and its state saved while a login is held, so the bundle comes
        // from a live session.
        Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(saved);
        // Clearing the static login bean plays the part of the process losing its memory.
        MainActivity.setLoginBean(null);
        // Restoring from that bundle must notice the missing login, finish, and start
        // LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertTrue(main.isFinishing());
        Campus.started(main, LoginActivity.class);
    }

    /** The home, notice and application tabs ask the server at once; the user leaves before a slow server answers. */
    @Test
    public void leavingBeforeTheRepliesArrive() throws Exception {
        Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        // The whole lifecycle, from create to destroy, runs while the server is slow, so the tabs'
        // requests are still open when the screen goes away.
        Campus.withSlowServer(() -> main.setup().pause().stop().destroy());
        Campus.runFor(1000);  // the failed requests come back
        // The replies that arrive late must not start any activity from the destroyed screen.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void studentGetsTeachingResourcesAndNoAppGrid() throws Exception {
        MainActivity main = Campus.signIn(Campus.STUDENT, Campus.STUDENT_PASSWORD);
        // The grid is looked up at once, but its hiding depends on a server reply, so the next
        // line waits for it.
        View grid = Campus.fragments(main, IndexFragment.class).get(0).getView().findViewById(R.id.gridView);
        Campus.waitFor(() -> grid.getVisibility() == View.GONE);  // no app grid for a student

        Campus.tap(main, "我的");
        shows(main, 3, "我的");
        // 教学资源 opens a web screen at xndx/index.html with that title; afterwards the bottom bar
        // must still select position 3 and keep the 我的 page.
        Campus.tap(main, "教学资源");
        Campus.web(main, "xndx/index.html", "教学资源");
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        assertEquals("the selection goes back", 3, bar.getCurrentSelectedPosition());
        shows(main, 3, "我的");
        // Tab switching must still work normally after the web screen has come back.
        Campus.tap(main, "应用");
        shows(main, 2, "应用");
        Campus.tap(main, "首页");
        shows(main, 0, null);
    }
}

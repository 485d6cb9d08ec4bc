/*
 * Robolectric tests of the 通知 tab's 消息 and 公告 pages. The screen is set to 360 by 900 dp so every
 * row is laid out. noticeTab signs the staff user in and stores the MainActivity in main, which
 * tapAndExpectWeb reads. rows waits until every adapter item has a view, and column reads one
 * value from each row. The tests cover row contents and the web intents they start, filtering by
 * organisation, the attachment marker, a failed refresh, a recreated screen, and the empty state.
 */
package cn.com.bellevex.icvit;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.bellevex.icvit.update.activity.WebActivity;
import cn.com.bellevex.icvit.update.fragment.NoticeFragment;
import cn.com.bellevex.icvit.update.fragment.NoticeNewsFragment;
import cn.com.bellevex.icvit.update.fragment.NoticePublicFragment;


import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the 通知 tab, its 消息 and 公告 pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class NoticeTest {
    /**
     * Set by noticeTab; tapAndExpectWeb reads started intents from it, so noticeTab must run first
     * in any test that taps a row.
     */
    private MainActivity main;

    @BeforeClass
    public static void server() {
        assertNotNull(Campus.SERVER);
    }

    /** Signs the staff user in, taps 通知 and returns one of its pages. */
    private View noticeTab(Class<? extends Fragment> page) throws Exception {
        main = Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD);
        Campus.tap(main, "通知");
        // The first fragment of the given class is used.
        return Campus.fragments(main, page).get(0).getView();
    }

    /** The page's list once all its rows are shown. */
    private static RecyclerView rows(View page) throws Exception {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Every item must have a child view, which holds because the tall screen configuration
        // fits all rows.
        Campus.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private static View row(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The text of one view in every row, or the visibility when it is not a text. */
    private static List<Object> column(RecyclerView list, int id) {
        // Idling the main looper first lets a list update posted by a filter click be laid out
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> column = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i).findViewById(id);
            // A text view gives its string and any other view its visibility constant, so one list
            // can be compared with either kind of value.
            column.add(v instanceof TextView ? ((TextView) v).getText().toString() : v.getVisibility());
        }
        return column;
    }

    /** The 消息 page's organisation buttons, checked to be those of the staff's messages. */
    private static RadioGroup organisationButtons(View page) {
        RadioGroup buttons = page.findViewById(R.id.radioGroup);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) names.add(((TextView) buttons.getChildAt(i)).getText().toString());
        // 全部 comes first, followed by the organisations found in the staff user's messages.
        assertEquals(asList("全部", "教务处", "人事处", "信息中心"), names);
        return buttons;
    }

    private void tapAndExpectWeb(View row, String html, boolean attachments) {
        row.findViewById(R.id.linearLayout).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // webURL must be null because the page is passed as HTML; the default given to
        // getBooleanExtra is the opposite of the expected value, so a missing extra fails.
        assertEquals(asList(null, "详情", html, attachments), asList(web.getStringExtra("webURL"), web.getStringExtra("webTittle"),
                web.getStringExtra("webHtml"), web.getBooleanExtra("attachmentsState", !attachments)));
    }

    @Test
    public void messageAndNoticeRowsOpenTheirHtml() throws Exception {
        RecyclerView messages = rows(noticeTab(NoticeNewsFragment.class));
        assertEquals("2024年度职称评审材料提交通知", column(messages, R.id.tittle_TextView).get(1));
        assertEquals("刘洋", column(messages, R.id.publisher_TextView).get(1));
        assertEquals("2024-05-18", column(messages, R.id.dataTime_TextView).get(1));
        tapAndExpectWeb(row(messages, 1), "<p>请于5月31日前提交职称评审材料。</p>", false);

        // The 公告 tab is tab 1 of the tab layout in NoticeFragment's view, not in the page views.
        TabLayout.Tab tab = ((TabLayout) Campus.fragments(main, NoticeFragment.class).get(0).getView().findViewById(R.id.tabLayout)).getTabAt(1);
        assertEquals("公告", tab.getText().toString());
        tab.select();
        RecyclerView notices = rows(Campus.fragments(main, NoticePublicFragment.class).get(0).getView());
        assertEquals(asList("关于2024年端午节放假安排的通知", "校园消防安全检查通知", "图书馆开放时间调整"), column(notices, R.id.tittle_TextView));
        assertEquals("党政办公室", column(notices, R.id.dataSource_TextView).get(0));  // the department
        // The first notice opens with attachments set to true, which matches its visible marker in
        // the attachment test.
        tapAndExpectWeb(row(notices, 0), "<p>6月10日放假一天，请各部门做好值班安排。</p>", true);
    }

    @Test
    public void organisationButtonsFilterTheMessages() throws Exception {
        View page = noticeTab(NoticeNewsFragment.class);
        RecyclerView messages = rows(page);
        RadioGroup buttons = organisationButtons(page);
        List<Object> all = asList("关于期末考试监考安排的通知", "2024年度职称评审材料提交通知", "下学期教学任务确认", "办公网络维护通知");
        assertEquals(all, column(messages, R.id.tittle_TextView));

        // Button 1 (教务处) keeps messages 0 and 2, button 3 (信息中心) keeps only message 3, and button
        // 0 restores all four, all in the same RecyclerView.
        buttons.getChildAt(1).performClick();
        assertEquals(asList(all.get(0), all.get(2)), column(messages, R.id.tittle_TextView));
        buttons.getChildAt(3).performClick();
        assertEquals(asList(all.get(3)), column(messages, R.id.tittle_TextView));
        // Row 0 of the filtered list is the maintenance notice, so taps follow the filtered order.
        tapAndExpectWeb(row(messages, 0), "<p>本周六8:00-12:00办公网络维护，届时暂停服务。</p>", false);
        buttons.getChildAt(0).performClick();
        assertEquals(all, column(messages, R.id.tittle_TextView));
    }

    @Test
    public void attachmentMarkerOnlyOnNoticesWithAttachments() throws Exception {
        RecyclerView notices = rows(noticeTab(NoticePublicFragment.class));
        assertEquals(asList(View.VISIBLE, View.GONE, View.GONE), column(notices, R.id.ll_fujian));
    }

    @Test
    public void aFailedPullStopsTheSpinner() throws Exception {
        // The 公告 page is looked up without selecting its tab, because both pages exist once 通知 is
        // shown.
        View messages = noticeTab(NoticeNewsFragment.class), notices = Campus.fragments(main, NoticePublicFragment.class).get(0).getView();
        rows(messages);
        rows(notices);
        // Nothing listens on port 1 of the local host, so each pull fails quickly; the spinner
        // must still stop on every page.
        Campus.withServer("http://127.0.0.1:1/", () -> {  // no server there
            for (View page : asList(messages, notices)) {
                SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefreshLayout);
                Campus.pull(swipe);
                Campus.waitFor(() -> !swipe.isRefreshing());
            }
            return null;
        });
        // A failed connection shows this toast.
        assertEquals("无法连接服务器！", ShadowToast.getTextOfLatestToast());
    }

    /** Turning the phone recreates the main screen: the new 通知 tab has its own two pages and no others. */
    @Test
    public void aRecreatedScreenHasOnePairOfPages() throws Exception {
        Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD);
        // setup builds a second MainActivity, separate from the one signIn returned, using the
        // session already held.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Campus.tap(screen.get(), "通知");
        // After recreation there must be exactly one page of each kind, so restored pages and
        // newly made pages are not both kept.
        screen.recreate();
        Campus.tap(screen.get(), "通知");
        assertEquals(1, Campus.fragments(screen.get(), NoticeNewsFragment.class).size());
        assertEquals(1, Campus.fragments(screen.get(), NoticePublicFragment.class).size());
        // The staff user has four messages.
        assertEquals(4, rows(Campus.fragments(screen.get(), NoticeNewsFragment.class).get(0).getView()).getAdapter().getItemCount());
    }

    /** No one with a 通知 tab lacks messages in the stand-in: the page runs in a student's session. */
    @Test
    public void noMessagesShowsTheEmptyImage() throws Exception {
        MainActivity student = Campus.signIn(Campus.STUDENT, Campus.STUDENT_PASSWORD);
        NoticeNewsFragment messages = new NoticeNewsFragment();
        // The page is added straight into the student's fragment_layout; commitNow makes its view
        // exist before the next line reads it.
        student.getFragmentManager().beginTransaction().add(R.id.fragment_layout, messages).commitNow();
        View image = messages.getView().findViewById(R.id.notice_imageView);
        Campus.waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, messages.getView().findViewById(R.id.recyclerView).getVisibility());
        // With no messages there are no organisation buttons at all, not even 全部.
        assertEquals(0, ((RadioGroup) messages.getView().findViewById(R.id.radioGroup)).getChildCount());

        // Messages reach the session: the staff's, once the app holds the staff's token. A pull shows them.
        Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD);
        // The page stays attached to the student's screen, so only the pull, made with the new
        // token, brings in the messages.
        Campus.pull(messages.getView().findViewById(R.id.swipeRefreshLayout));
        assertEquals(4, rows(messages.getView()).getAdapter().getItemCount());
        // Calling this again checks that the buttons are rebuilt from the newly loaded messages.
        organisationButtons(messages.getView());
    }
}

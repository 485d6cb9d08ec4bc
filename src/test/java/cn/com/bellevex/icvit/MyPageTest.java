/*
 * Robolectric tests of the 我的 tab and the five screens its rows open: basic information, the to-do
 * pages, feedback, about, and settings with log-out. The helpers build on one another. myTab signs
 * in and finds the row list. open clicks a row and returns the activity that was started. texts
 * collects shown strings for comparison. Started screens are read through the static
 * MainActivity.getMainActivity, so each test signs in first. The expected names, numbers and
 * addresses are the ones the test server returns for the STAFF and STUDENT accounts.
 */
package cn.com.bellevex.icvit;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.bellevex.icvit.update.activity.*;
import cn.com.bellevex.icvit.update.fragment.MyFragment;
import cn.com.bellevex.icvit.update.fragment.MyToDoFragment;


import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 to 13: the 我的 tab and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    @BeforeClass
    public static void server() {
        assertNotNull(Campus.SERVER);
    }

    /** Signs in, taps 我的 and returns its list of rows. */
    private static ListView myTab(String name, String password) throws Exception {
        MainActivity main = Campus.signIn(name, password);
        Campus.tap(main, "我的");
        // The rows are a ListView inside the first MyFragment's view.
        return Campus.fragments(main, MyFragment.class).get(0).getView().findViewById(R.id.listView);
    }

    /** Signs in, taps the given row of 我的 and starts the screen it opens. */
    private static Activity open(int row, String name, String password) throws Exception {
        ListView rows = myTab(name, password);
        // The position and the id are both set to the row index, so the click listener sees the
        // same number whichever one it reads.
        rows.performItemClick(rows.getChildAt(row), row, row);
        // Row clicks start screens from the main activity, so the next started intent is read
        // there.
        return Campus.next(MainActivity.getMainActivity());
    }

    /**
     * Staff is the default user; rows 0 to 4 are 基本信息, 待办事项, 问题反馈, 关于我们 and 设置 in that order.
     */
    private static Activity open(int row) throws Exception {
        return open(row, Campus.STAFF, Campus.STAFF_PASSWORD);
    }

    /** The texts of the given views, or else of all text views in the view, in order. */
    private static List<String> texts(View view, int... ids) {
        List<String> texts = new ArrayList<>();
        // When ids are given, only those views are read, in the order of the ids; an id that is
        // not found makes findViewById return null and the getText call throw.
        for (int id : ids) texts.add(((TextView) view.findViewById(id)).getText().toString());
        // Without ids, the walk is depth-first: first the view itself if it is a TextView (buttons
        // and edit texts count, being subclasses), then each child in order.
        if (ids.length == 0 && view instanceof TextView) texts.add(((TextView) view).getText().toString());
        // The ids.length test sits in the loop condition, so when ids are given no children are
        // walked.
        for (int i = 0; ids.length == 0 && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @Test
    public void myTabShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        ListView list = myTab(Campus.STAFF, Campus.STAFF_PASSWORD);
        // The user header views are siblings of the list, so the search starts from the list's
        // parent.
        assertEquals(asList("张伟", "信息工程学院", "T2008031"), texts((View) list.getParent(),
                R.id.name_TextView, R.id.department_TextView, R.id.teacherNumber_TextView));
        // Reading every text in the list in order means each row must show exactly one text, or
        // the five labels would not line up.
        assertEquals(asList("基本信息", "待办事项", "问题反馈", "关于我们", "设置"), texts(list));
        Class<?>[] screens = {MyInformationActivity.class, MyToDoActivity.class, MyQuestionActivity.class, MyAboutActivity.class, MySetupActivity.class};
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            // getNextStartedActivity takes the intent off the queue, so each loop pass sees only
            // the screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(MainActivity.getMainActivity()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void basicInfoShowsTheSignedInUser() throws Exception {
        Activity info = open(0);
        assertEquals(asList("张伟", "信息工程学院", "T2008031", "13800000001", "zhangwei@campus.example"), texts(info.getWindow().getDecorView(),
                R.id.name_TextView, R.id.department_TextView, R.id.number_TextView, R.id.phone_TextView, R.id.email_TextView));
        // The header's back area must finish the screen.
        info.findViewById(R.id.comeBack_LinearLayout).performClick();
        assertTrue(info.isFinishing());
    }

    /** Opens 待办事项; waits until both pages (pending, done) have their replies. */
    private static List<MyToDoFragment> toDo(String name, String password) throws Exception {
        Activity screen = open(1, name, password);
        // The pager creates its pages after the screen starts, so the test first waits until both
        // exist.
        Campus.waitFor(() -> Campus.fragments(screen, MyToDoFragment.class).size() == 2);
        for (MyToDoFragment page : Campus.fragments(screen, MyToDoFragment.class)) {
            RecyclerView list = page.getView().findViewById(R.id.recyclerView);
            // A page counts as loaded when its adapter is set and every item has a child view;
            // this assumes all items fit on the screen.
            Campus.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        }
        return Campus.fragments(screen, MyToDoFragment.class);
    }

    /** Taps the page's first row, after checking its date and title; returns the address it opens. */
    private static String tapFirstRow(MyToDoFragment page, String date, String title) {
        // Adapter position 0 must already have a view holder, which the earlier wait ensures.
        View row = ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        // The date is shown inside square brackets, and the title comes from the tittle_TextView
        // id as it is spelled.
        assertEquals(asList("[" + date + "]", title), texts(row, R.id.time_TextView, R.id.tittle_TextView));
        row.findViewById(R.id.linearLayout).performClick();
        // The to-do screen, not the main screen, starts WebActivity, so the intent is read from
        // the page's own activity.
        Intent web = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("详情", web.getStringExtra("webTittle"));
        // Only the address is returned, so the test compares the full query string.
        return web.getStringExtra("webURL");
    }

    @Test
    public void pendingAndDoneTasksOpenTheirFormPages() throws Exception {
        List<MyToDoFragment> pages = toDo(Campus.STAFF, Campus.STAFF_PASSWORD);
        // pending: TaskExecID is the task's taskExecID, ID its id
        assertEquals("http://oa.example/Form/Leave.aspx?Type=Mobile&FuncType=view&TaskStatus=Finished&TaskExecID=9001&ID=7001",
                tapFirstRow(pages.get(0), "2024-05-20", "请假申请审批（李明）"));
        // The tab layout belongs to the to-do screen; tab 1 is the done page, and it is selected
        // before its first row is tapped.
        TabLayout.Tab done = ((TabLayout) pages.get(1).getActivity().findViewById(R.id.tabLayout)).getTabAt(1);
        assertEquals("已办任务", done.getText().toString());
        done.select();
        // done: TaskExecID is the task's id, ID its formInstanceID
        assertEquals("http://oa.example/Form/Car.aspx?Type=Mobile&FuncType=view&TaskStatus=Finished&TaskExecID=8001&ID=6001",
                tapFirstRow(pages.get(1), "2024-05-17", "公务用车申请审批"));
    }

    @Test
    public void leavingToDoBeforeTheRepliesArrive() throws Exception {
        Campus.signIn(Campus.STAFF, Campus.STAFF_PASSWORD);
        ActivityController<MyToDoActivity> screen = Robolectric.buildActivity(MyToDoActivity.class);
        Campus.withSlowServer(() -> {
            // A layout 1800 pixels tall lets the pager create both pages while the requests are
            // still held back by the slow server.
            Campus.layout(screen.setup().get().getWindow().getDecorView(), 1800);  // the pager makes both pages, which ask the server
            // Both pages must exist before destroy, or the test would not cover two requests left
            // open.
            assertEquals(2, Campus.fragments(screen.get(), MyToDoFragment.class).size());
            return screen.pause().stop().destroy();
        });
        // Nothing is asserted afterwards; the test fails only if handling the late failures
        // throws.
        Campus.runFor(1000);  // the failed requests come back
    }

    @Test
    public void noTasksShowsTheEmptyImageOnBothTabs() throws Exception {
        for (MyToDoFragment page : toDo(Campus.STUDENT, Campus.STUDENT_PASSWORD)) {
            // A student has no tasks, so each page shows the empty image in place of the list.
            assertEquals(View.VISIBLE, page.getView().findViewById(R.id.mytodo_imageView).getVisibility());
            assertEquals(View.GONE, page.getView().findViewById(R.id.recyclerView).getVisibility());
        }
    }

    /** Types the text into the feedback screen, taps 提交 and returns the toast it gets. */
    private static String send(Activity feedback, String text) throws Exception {
        ((EditText) feedback.findViewById(R.id.editText)).setText(text);
        // Counting first and waiting for a higher count means the toast read is one that this
        // click produced, even when the reply comes asynchronously.
        int toasts = ShadowToast.shownToastCount();
        feedback.findViewById(R.id.ok_Button).performClick();
        Campus.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackIsCountedSentAndTheScreenCloses() throws Exception {
        Activity feedback = open(2);
        TextView count = feedback.findViewById(R.id.countWord_TextView);
        // The counter shows characters typed over the limit of 140.
        assertEquals("0/140", count.getText().toString());
        ((EditText) feedback.findViewById(R.id.editText)).setText("字".repeat(141));
        // 141 characters were set but the counter reads 140, so the input stops at the limit.
        assertEquals("140/140", count.getText().toString());
        assertEquals("提交成功", send(feedback, "希望增加课表提醒"));
        // 希望增加课表提醒 is eight characters, so after a successful send the counter reads 8/140.
        assertEquals("8/140", count.getText().toString());
        assertTrue(feedback.isFinishing());
        List<String> received = Campus.SERVER.getFeedback(Campus.STAFF);
        // The last entry the server stored for the staff user must be the text just sent.
        assertEquals("希望增加课表提醒", received.get(received.size() - 1));
    }

    @Test
    public void emptyFeedbackIsNotSentAndARefusalKeepsTheScreen() throws Exception {
        Activity feedback = open(2);
        int received = Campus.SERVER.getFeedback(Campus.STAFF).size();
        // Empty text is refused with one message; text made only of spaces gets a different
        // message, the one the server gives.
        assertEquals("请输入反馈信息！", send(feedback, ""));
        assertEquals("反馈内容不能为空", send(feedback, "   "));  // the server's state 101
        assertFalse(feedback.isFinishing());
        // Neither refused attempt may add to the server's stored feedback.
        assertEquals(received, Campus.SERVER.getFeedback(Campus.STAFF).size());
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() throws Exception {
        Activity about = open(3);
        List<String> shown = texts(about.findViewById(android.R.id.content));
        // containsAll allows other texts on the screen, and the full list is printed when the
        // check fails.
        assertTrue(shown.toString(), shown.containsAll(asList("关于我们", "iCVIT", "1.0.1")));
        about.findViewById(R.id.comeBack_LinearLayout).performClick();
        assertTrue(about.isFinishing());
    }

    /** Taps 注销 and the confirm dialog's button with the given label. */
    private static void answer(Activity setup, int button, String label) {
        setup.findViewById(R.id.logout_Button).performClick();
        // The confirm dialog is taken as the most recent dialog shown.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(label, confirm.getButton(button).getText().toString());
        confirm.getButton(button).performClick();
        // The main looper is idled so posted work from the button runs before the dialog and the
        // session are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
    }

    @Test
    public void logOutAsksFirstThenClearsTheSessionAndOpensLogin() throws Exception {
        Activity setup = open(4), main = MainActivity.getMainActivity();
        // Mode 0 is MODE_PRIVATE; the "data" file holds the saved name and password.
        SharedPreferences data = setup.getSharedPreferences("data", 0);
        // 否 must leave both screens, the token and the saved name as they were.
        answer(setup, DialogInterface.BUTTON_NEGATIVE, "否");
        assertFalse(setup.isFinishing() || main.isFinishing());
        assertNotNull(MainActivity.getToken());
        assertEquals(Campus.STAFF, data.getString("name", null));

        answer(setup, DialogInterface.BUTTON_POSITIVE, "是");
        assertNull(MainActivity.getToken());
        assertNull(MainActivity.getLoginBean());
        // After 是 the name and password are stored as empty strings rather than removed, since a
        // removed key would read as the null default.
        assertEquals(asList("", ""), asList(data.getString("name", null), data.getString("password", null)));
        assertEquals(LoginActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        // Log-out must finish both the settings screen and the main screen.
        assertTrue(setup.isFinishing() && main.isFinishing());
    }
}

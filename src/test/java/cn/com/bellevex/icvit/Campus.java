package cn.com.bellevex.icvit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.com.bellevex.icvit.campus.CampusServer;
import cn.com.bellevex.icvit.update.activity.WebActivity;
import cn.com.bellevex.icvit.update.internet.StringRequestInternet;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Test helper: the campus stand-in on 127.0.0.1 (the app pointed at it), the looper, sign-in. */
public final class Campus {
    public static final CampusServer SERVER;
    public static final String STAFF = "zhangwei", STAFF_PASSWORD = "zw123456";
    public static final String STUDENT = "lixiaoyu", STUDENT_PASSWORD = "lxy123456";

    static {
        try {
            SERVER = new CampusServer(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("icvit.server", SERVER.getBaseUrl());
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the activity that the given one started last. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent the activity started last, checked to open the given screen. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Checks that the activity opened the web screen at the stand-in's page (null: none) with this title. */
    public static Intent web(Activity from, String page, String title) {
        Intent intent = started(from, WebActivity.class);
        assertEquals(page == null ? null : SERVER.getBaseUrl() + page, intent.getStringExtra("webURL"));
        assertEquals(title, intent.getStringExtra("webTittle"));
        return intent;
    }

    /** Taps the main screen's bottom-bar tab with this title (BottomNavigationBar.selectTab(i) skips onTabUnselected). */
    public static void tap(MainActivity main, String title) {
        for (View tab : main.findViewById(R.id.bottomNavigationBar).getTouchables()) {
            ArrayList<View> labels = new ArrayList<>();
            tab.findViewsWithText(labels, title, View.FIND_VIEWS_WITH_TEXT);
            if (!labels.isEmpty()) {
                tab.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Lays the view out at the screen's width and the given height (px), so that pagers and lists make their children. */
    public static void layout(View view, int height) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Signs in through the login screen and opens the main screen it starts. */
    public static MainActivity signIn(String name, String password) throws Exception {
        MainActivity.setLoginBean(null);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_EditText)).setText(name);
        ((EditText) login.findViewById(R.id.password_EditText)).setText(password);
        login.findViewById(R.id.login_Button).performClick();
        waitFor(() -> login.isFinishing());
        return (MainActivity) next(login);
    }

    /**
     * Pulls the list down as a finger would. SwipeRefreshLayout calls its listener when its spinner's
     * animation ends (View.onAnimationEnd), which Robolectric does not call: that call is made here.
     */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 600; y += 40) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue("spinner shows", swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) if (!(swipe.getChildAt(i) instanceof RecyclerView)) end.invoke(swipe.getChildAt(i));
    }

    /** The activity's (framework) fragments of the given type and their children, in the order they were added. */
    public static <T extends Fragment> List<T> fragments(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) found.add(type.cast(f));
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (type.isInstance(child)) found.add(type.cast(child));
        }
        return found;
    }

    /** Runs the steps with the app pointed at the given server, then points it back at the stand-in. */
    public static void withServer(String baseURL, Callable<?> steps) throws Exception {
        String base = StringRequestInternet.baseURL;
        StringRequestInternet.baseURL = baseURL;
        try {
            steps.call();
        } finally {
            StringRequestInternet.baseURL = base;
        }
    }

    /** Runs the steps with the app pointed at a slow server: it takes the requests and answers none until the steps end. */
    public static void withSlowServer(Callable<?> steps) throws Exception {
        try (ServerSocket slow = new ServerSocket(0)) {
            withServer("http://127.0.0.1:" + slow.getLocalPort() + "/", steps);
        }
    }

    /** Runs the main looper for the given time, so that replies on their way arrive. */
    public static void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }
}

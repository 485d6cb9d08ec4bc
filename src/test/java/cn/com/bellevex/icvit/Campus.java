package cn.com.bellevex.icvit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.com.bellevex.icvit.campus.CampusServer;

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
}

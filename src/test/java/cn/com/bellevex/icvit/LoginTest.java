/*
 * Robolectric tests of the splash and login screens against the local server. The splash must open
 * login after about a second, open nothing if the user leaves at once, and still end on login when
 * a saved ticket is refused. Login must reject empty fields and wrong passwords with toasts and
 * report an unreachable server. On success it must open the main screen, keep the credentials and
 * sign in by itself the next time.
 */
package cn.com.bellevex.icvit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: launch and login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        assertNotNull(Campus.SERVER);
    }

    /**
     * Builds the splash from the real launcher intent and runs 1.1 s of looper time, just past the
     * one-second delay. It then waits for the splash to finish, so callers can read which activity
     * it started.
     */
    private static Activity afterSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Campus.waitFor(splash::isFinishing);
        return splash;
    }

    @Test
    public void launchOpensLoginAfterASecond() throws Exception {
        Activity splash = afterSplash();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashAtOnceOpensNothingLater() throws Exception {
        // Pausing, stopping and destroying the splash before the delay elapses must drop the
        // pending start, so no activity has been started after 1.1 s.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void launchWithARefusedTicketOpensLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A saved name, a password hash and a ticket the server refuses make the splash try the
        // saved ticket, and it must still end on the login screen.
        Preferences.saveUserLoginName(context, Campus.STAFF);
        Preferences.saveUserLoginPasswordHash(context, "hash");
        Preferences.saveUserLoginTGT(context, "TGT-gone");
        Activity splash = afterSplash();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills both fields, taps login, and waits until the screen finishes or a new toast appears.
     * The toast count is read before the click, so a toast shown earlier cannot end the wait.
     */
    private static LoginActivity tryLogin(String name, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_EditText)).setText(name);
        ((EditText) login.findViewById(R.id.password_EditText)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.login_Button).performClick();
        Campus.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login;
    }

    @Test
    public void rightCredentialsOpenMainAndAreKept() throws Exception {
        LoginActivity login = tryLogin(Campus.STAFF, Campus.STAFF_PASSWORD);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张伟", MainActivity.getLoginBean().getAttributes().getJYT_XM());
        assertNotNull(MainActivity.getToken());
        // The name and password are stored under the keys name and password in the data
        // preferences file.
        SharedPreferences data = login.getSharedPreferences("data", Context.MODE_PRIVATE);
        assertEquals(Campus.STAFF, data.getString("name", null));
        assertEquals(Campus.STAFF_PASSWORD, data.getString("password", null));
        // the next open logs in by itself
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fresh login screen must finish without any input, using the saved credentials, and
        // start the main screen.
        Campus.waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyWrongAndUnreachable() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // When it opens, the screen shows the version text and a toast asking for credentials.
        assertEquals("版本V1.0.1", ((TextView) login.findViewById(R.id.version_TextView)).getText().toString());
        assertEquals("请输入用户名密码", ShadowToast.getTextOfLatestToast());
        // Empty fields are checked in order before any request is made: first no name, then a name
        // with no password.
        login.findViewById(R.id.login_Button).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.user_EditText)).setText(Campus.STAFF);
        login.findViewById(R.id.login_Button).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // A wrong password reaches the server and comes back as the wrong-credentials toast.
        tryLogin(Campus.STAFF, "wrong");
        assertEquals("账号或密码错误！", ShadowToast.getTextOfLatestToast());

        Campus.withServer("http://127.0.0.1:1/", () -> tryLogin(Campus.STAFF, Campus.STAFF_PASSWORD));
        assertEquals("无法连接服务器！", ShadowToast.getTextOfLatestToast());
    }
}

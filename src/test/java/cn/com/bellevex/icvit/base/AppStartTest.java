/*
 * Checks start-up and the busy dialog under Robolectric. The first test looks for the
 * application's data client, its debug log line, and Glide's GlideUrl loader, whose private
 * OkHttpClient, read by reflection, must carry a Stetho network interceptor. The second drives
 * startBusy and stopBusy on SplashActivity: a new busy dialog hides the one before it, and
 * destroying the screen hides the last one.
 */
package cn.com.bellevex.icvit.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import cn.com.bellevex.icvit.CVITApp;
import cn.com.bellevex.icvit.Campus;
import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.SplashActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import dmax.dialog.SpotsDialog;

import java.lang.reflect.Field;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Job 18: app start (CVITApp, Glide's module) and BaseCompatActivity's busy dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() {
        // Touching Campus.SERVER runs the Campus class's static setup once, before any test here.
        assertNotNull(Campus.SERVER);
    }

    @Test
    public void appStartSetsUpLoggingTheCasClientAndGlide() throws Exception {
        assertNotNull(CVITApp.DataClient);
        // ShadowLog keeps log lines written while the application starts, which happens before
        // each test body, so the line can be found here.
        assertTrue(ShadowLog.getLogsForTag("CVITApp").stream().anyMatch(l -> l.msg.equals("BuildConfig.DEBUG=true")));

        ModelLoader<GlideUrl, ?> loader = Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .getModelLoaders(new GlideUrl("http://127.0.0.1/a.png")).get(0);
        assertTrue(String.valueOf(loader), loader instanceof OkHttpUrlLoader);
        // The private field name "client" is read as it stands; if the library names it otherwise,
        // getDeclaredField throws NoSuchFieldException.
        Field client = OkHttpUrlLoader.class.getDeclaredField("client");
        client.setAccessible(true);
        boolean inspected = false;  // CVITAppGlideModule's client (debug), not the library module's plain one
        for (Interceptor i : ((OkHttpClient) client.get(loader)).networkInterceptors()) inspected |= i instanceof StethoInterceptor;
        assertTrue(inspected);
    }

    @Test
    public void busyDialogShowsAndGoesOneAtATime() {
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        // With no argument the dialog shows the default loading text checked below.
        screen.get().startBusy();
        Dialog busy = ShadowDialog.getLatestDialog();
        assertTrue(busy instanceof SpotsDialog && busy.isShowing());
        assertEquals("正在加载，请稍后...", ((TextView) busy.findViewById(R.id.dmax_spots_title)).getText().toString());
        screen.get().stopBusy();
        assertFalse(busy.isShowing());

        screen.get().startBusy("正在登录");
        Dialog first = ShadowDialog.getLatestDialog();
        screen.get().startBusy("正在提交");
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        // Destroying the screen alone must close the second dialog, which is still showing;
        // nothing calls stopBusy here.
        screen.pause().stop().destroy();
        assertFalse(second.isShowing());
    }
}

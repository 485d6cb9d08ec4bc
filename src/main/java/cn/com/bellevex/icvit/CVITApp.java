/*
 * Sets up process-wide services when the app process starts, before any activity runs: multidex
 * loading in attachBaseContext, then in onCreate debug inspection, log output, device diagnostics
 * and the shared DataClient. The other lifecycle callbacks only pass the call to the superclass
 * and log.
 */
package cn.com.bellevex.icvit;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.com.bellevex.icvit.data.DataClient;

import com.facebook.stetho.Stetho;

import timber.log.Timber;

public class CVITApp extends Application {
    protected String TAG = CVITApp.class.getSimpleName();
    /**
     * Process-wide client that any component can reach. It stays null until onCreate below assigns
     * it, so code that runs earlier sees null.
     */
    public  static DataClient DataClient=null;
    public CVITApp() {
        // No Timber tree is planted yet at this point, so this message and the one in
        // attachBaseContext produce no output.
        Timber.tag(TAG).d("ctor");
    }

    @Override
    protected void attachBaseContext(Context base) {
        Timber.tag(TAG).d("attachBaseContext");

        super.attachBaseContext(base);
        // Must run here, before onCreate, so that classes held in secondary dex files can be
        // loaded once onCreate and later code reach them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Timber.tag(TAG).d("onCreate");

        super.onCreate();
        if (BuildConfig.DEBUG) {
            Stetho.initializeWithDefaults(this);
        }

        // Both branches plant the same DebugTree, so every later Timber call is printed whatever
        // the build type.
        if (BuildConfig.DEBUG) {
            Timber.plant(new Timber.DebugTree());
        } else {
            Timber.plant(new Timber.DebugTree());
        }

        if (BuildConfig.DEBUG) {
            Timber.tag(TAG).d("BuildConfig.DEBUG=%s", BuildConfig.DEBUG);
            Timber.tag(TAG).d("BuildConfig.APPLICATION_ID=%s", BuildConfig.APPLICATION_ID);
            Timber.tag(TAG).d("BuildConfig.BUILD_TYPE=%s", BuildConfig.BUILD_TYPE);
            Timber.tag(TAG).d("BuildConfig.FLAVOR=%s", BuildConfig.FLAVOR);
            Timber.tag(TAG).d("BuildConfig.VERSION_CODE=%s", BuildConfig.VERSION_CODE);
            Timber.tag(TAG).d("BuildConfig.VERSION_NAME=%s", BuildConfig.VERSION_NAME);
            Timber.tag(TAG).d("BuildConfig.GIT_REVISION=%s", BuildConfig.GIT_REVISION);
            Timber.tag(TAG).d("BuildConfig.BUILD_DATE=%s", BuildConfig.BUILD_DATE);
        }
        // The serial value is logged only in debug builds, while the Build fields below are logged
        // in every build.
        String SN = android.os.Build.SERIAL;
        if (BuildConfig.DEBUG) {
            Timber.d("SN="+SN);
        }
        Timber.tag(TAG).d("Build.BOARD=%s", android.os.Build.BOARD);
        Timber.tag(TAG).d("Build.BOOTLOADER=%s", Build.BOOTLOADER);
        Timber.tag(TAG).d("Build.BRAND=%s", Build.BRAND);
        Timber.tag(TAG).d("Build.DEVICE=%s", Build.DEVICE);
        Timber.tag(TAG).d("Build.DISPLAY=%s", Build.DISPLAY);
        Timber.tag(TAG).d("Build.FINGERPRINT=%s", Build.FINGERPRINT);
        Timber.tag(TAG).d("Build.HARDWARE=%s", Build.HARDWARE);
        Timber.tag(TAG).d("Build.HOST=%s", Build.HOST);
        Timber.tag(TAG).d("Build.ID=%s", Build.ID);
        Timber.tag(TAG).d("Build.MANUFACTURER=%s", Build.MANUFACTURER);
        Timber.tag(TAG).d("Build.MODEL=%s", Build.MODEL);
        Timber.tag(TAG).d("Build.PRODUCT=%s", Build.PRODUCT);

        // Created last, once logging is ready, and once per process because Application.onCreate
        // runs once per process.
        DataClient = new DataClient(this);


    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        Timber.tag(TAG).d("onTerminate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        Timber.tag(TAG).d("onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        Timber.tag(TAG).d("onTrimMemory");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Timber.tag(TAG).d("onConfigurationChanged");
    }
}

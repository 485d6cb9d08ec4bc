/*
 * Base activity that logs each lifecycle and key callback under the TAG set by the subclass. It
 * owns a Handler, created in onCreate and cleared in onDestroy, on which subclasses post delayed
 * work. It also manages a single busy dialog: startBusy closes any current dialog before showing a
 * new one, so mBusyDialog holds at most one, and mIsBusy follows it. onDestroy calls stopBusy, so
 * no busy dialog outlives the activity.
 */
package cn.com.bellevex.icvit.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import cn.com.bellevex.icvit.R;

import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import timber.log.Timber;

/**
 * 封装了 AppCompatActivity 属性和方法的基类
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

    /**
     * Null before onCreate and again after onDestroy; posts made outside that window need a null
     * check.
     */
    protected Handler mTheHandler = null;
    protected SpotsDialog mBusyDialog = null;
    /**
     * Volatile, so a read on any thread sees the latest value written by startBusy or stopBusy.
     */
    protected volatile boolean mIsBusy = false;

    /**
     * Subclasses overwrite this in their constructors so the log lines name the concrete screen.
     */
    protected String TAG = BaseCompatActivity.class.getSimpleName();
    protected Gson mGson = new Gson();

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        Timber.tag(TAG).d("onCreate");
        // A Handler built with no Looper binds to the calling thread's looper, which here is the
        // main thread because onCreate runs there.
        mTheHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Timber.tag(TAG).d("onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        Timber.tag(TAG).d("onPostCreate");
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        Timber.tag(TAG).d("onResume");
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        Timber.tag(TAG).d("onPostResume");
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        Timber.tag(TAG).d("onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy () {
        Timber.tag(TAG).d("onDestroy");
        if (mTheHandler != null) {
            // Runnables that were posted and have not run yet are dropped with the reference, so
            // none runs on a destroyed screen.
            mTheHandler.removeCallbacksAndMessages(null);
            mTheHandler = null;
        }

        // Dismisses a showing dialog before the window goes away with super.onDestroy.
        stopBusy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Timber.tag(TAG).d("onBackPressed");
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Timber.tag(TAG).d("onKeyDown");

        return super.onKeyDown(keyCode, event);
    }

    protected void startBusy() {
        Timber.tag(TAG).d("startBusy");
        // Uses the default loading text as the message.
        startBusy("正在加载，请稍后...");
    }

    protected void startBusy(String msg) {
        Timber.tag(TAG).d("startBusy");
        // Closes any previous dialog first, so two calls in a row replace the dialog instead of
        // stacking two.
        stopBusy();
        mBusyDialog = new SpotsDialog(this, msg, R.style.BusyDialog);
        mBusyDialog.show();
        mIsBusy = true;
    }

    protected void stopBusy() {
        Timber.tag(TAG).d("stopBusy");
        if (mBusyDialog != null) {
            mBusyDialog.dismiss();
            mBusyDialog = null;
        }

        // Cleared even when no dialog exists, so calling stopBusy twice leaves the same state.
        mIsBusy = false;
    }

}

/*
 * Shows a splash screen, waits two chained 500 ms delays on the base class handler, then decides
 * whether saved credentials let the user skip login. checkAutoLogin reads the login name, password
 * hash and TGT from Preferences. Only when all three are non-empty does it ask the data client to
 * check the TGT. A successful response opens MainActivity, while an error response or a request
 * failure opens LoginActivity. Either destination starts in a cleared task and the splash
 * finishes.
 */
package cn.com.bellevex.icvit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import cn.com.bellevex.icvit.base.BaseCompatActivity;

import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SplashActivity extends BaseCompatActivity {

    /**
     * Set in onCreate; gotoLogin and gotoMain take the Intent's Context from it, so they must run
     * after onCreate.
     */
    private WeakReference<SplashActivity> weakSelf = null;

    public SplashActivity() {
        super();
        // Replaces the base class tag in the constructor, so the lifecycle logs written by the
        // base already carry this class name when onCreate runs.
        TAG = SplashActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        weakSelf = new WeakReference<SplashActivity>(this); // 防止内存泄漏

        // The flag is set when an existing task was brought to the front, so the splash closes at
        // once instead of showing its layout again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 ) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            ButterKnife.bind(this); // 绑定注解
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // mTheHandler exists here because the base onCreate creates it; with the second delay in
        // checkUpdate, the credential check starts about 500 + 500 = 1000 ms after this call.
        mTheHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkUpdate();
                                    }
                                },
                500);
    }

    private void checkUpdate() {
        Timber.tag(TAG).d("checkUpdate");

        mTheHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkAutoLogin();
                                    }
                                },
                500);
    }

    private void checkAutoLogin() {
        Timber.tag(TAG).d("checkAutoLogin");
        String email = Preferences.getUserLoginName(this);
        String passwordHash = Preferences.getUserLoginPasswordHash(this);
        String tgtVal = Preferences.getUserLoginTGT(this);
        // All three values must be non-empty; for example, a saved name and hash with an empty TGT
        // still lead to the login screen.
        if (!TextUtils.isEmpty(tgtVal) && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(passwordHash)) {
            // TGT check begin
            tryCheckTGT(email, passwordHash, tgtVal);
        } else {
            gotoLogin(false);
        }
    }

    private void tryCheckTGT(final String email, final String passwordHash, final String tgtVal) {
        Timber.tag(TAG).d("tryCheckTGT");
        Callback<ResponseBody> cbHanlder = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any non-2xx status counts as an invalid TGT and sends the user to login, the
                // same as a request failure.
                if(response.isSuccessful()) {
                    gotoMain();
                } else {
                    gotoLogin(true);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                gotoLogin(true);
            }
        };
        CVITApp.DataClient.RequestCheckTGTStatus(tgtVal, cbHanlder);
    }

    private void gotoLogin(boolean askPassword) {
        Timber.tag(TAG).d("gotoLogin");
        Intent intent = new Intent(weakSelf.get(), LoginActivity.class);

        // NEW_TASK together with CLEAR_TASK empties the current task, so Back from the login
        // screen cannot return to the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void gotoMain() {
        Timber.tag(TAG).d("gotoMain");
        Intent intent = new Intent(weakSelf.get(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}

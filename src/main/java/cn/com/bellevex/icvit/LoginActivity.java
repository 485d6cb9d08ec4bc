/*
 * Shows the login form and signs the user in, either automatically from credentials saved in the
 * "data" preferences or when the button is pressed. Requests go through LoginActivityInternet on a
 * Volley queue owned by this activity. Replies come back through two Handlers: handler receives a
 * BaseBean carrying the result code, and tokenHandler receives the token string and hands it to
 * MainActivity's static field. On code 200 the credentials are saved, MainActivity is started and
 * given the LoginBean, and this screen finishes.
 */
package cn.com.bellevex.icvit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.bellevex.icvit.update.bean.BaseBean;
import cn.com.bellevex.icvit.update.bean.LoginBean;
import cn.com.bellevex.icvit.update.internet.LoginActivityInternet;
import cn.com.bellevex.icvit.update.internet.StringRequestInternet;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class LoginActivity extends AppCompatActivity {

    private EditText userEditText, passwordEditText;
    private Button loginButton;
    private TextView versionTextView;
    LoginActivityInternet loginActivityInternet;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userEditText = findViewById(R.id.user_EditText);
        passwordEditText = findViewById(R.id.password_EditText);
        loginButton = findViewById(R.id.login_Button);
        versionTextView = findViewById(R.id.version_TextView);
        // One queue per activity instance. onDestroy stops it, so it must not be reused after
        // that.
        requestQueue= Volley.newRequestQueue(this);
        loginActivityInternet=new LoginActivityInternet(requestQueue);
        whole();
    }

    //销毁时取消未返回的请求并停止请求队列
    @Override
    protected void onDestroy() {
        StringRequestInternet.cancelAllAndStop(requestQueue);
        super.onDestroy();
    }

    public void whole() {
        versionTextView.setText("版本V" + getString(R.string.version));
        SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        String name = sharedPreferences.getString("name", "");
        String password = sharedPreferences.getString("password", "");
        userEditText.setText(name);
        passwordEditText.setText(password);
        // Auto-login runs only when both saved values are non-empty. On a first launch the
        // defaults are empty strings, so the code falls through to the prompt instead.
        if (name != null&&name!=""&&name.length()!=0&&password != null&&password!=""&&password.length()!=0) {
            loginActivityInternet.userLogin(handler,tokenHandler,name, password);
        }else {
            Toast.makeText(getApplicationContext(),"请输入用户名密码",Toast.LENGTH_SHORT).show();
            loginButton.setClickable(true);
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before validation so that repeated taps cannot send overlapping
                // requests. Every path turns it back on, either here when validation fails or in
                // handler once a reply arrives.
                loginButton.setClickable(false);
                final String  name= userEditText.getText().toString();
                final String password= passwordEditText.getText().toString();
                if(name!=null&&!name.equals("")) {
                    if (password != null & !password.equals("")) {
                        loginActivityInternet.userLogin(handler,tokenHandler,name,password);
                    } else {
                        Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                        loginButton.setClickable(true);
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
                    loginButton.setClickable(true);
                }
            }
        });
    }

    Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Assumes that every message sent to this handler carries a BaseBean in obj.
            BaseBean baseBean = (BaseBean) msg.obj;
            switch (baseBean.getResultCode()){
                case 200:
                    // The result is cast to LoginBean only on 200, and no other code reads it.
                    LoginBean loginBean=(LoginBean) baseBean.getResult();
                    //存loginBean用于其他页面使用
                    SharedPreferences.Editor editor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                    editor.putString("name", loginBean.getName());
                    // The password comes from the field, not from the reply. On auto-login,
                    // whole() filled the field from the same saved value.
                    editor.putString("password", passwordEditText.getText().toString());
                    editor.apply();
                    Intent intentLogin = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intentLogin);
                    // Set after startActivity but still in time: the new activity's onCreate runs
                    // later on this same main thread, and it sends the user back to login when
                    // loginBean is null.
                    MainActivity.setLoginBean(loginBean);
                    finish();
                    break;
                case 401:
                    Toast.makeText(getApplicationContext(),"账号或密码错误！",Toast.LENGTH_SHORT).show();
                    break;
                 default:
                     Toast.makeText(getApplicationContext(),"无法连接服务器！",Toast.LENGTH_SHORT).show();
                     break;
            }
            // Reached on every result code, including after finish() on success.
            loginButton.setClickable(true);
            super.handleMessage(msg);
        }
    };

    Handler tokenHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            MainActivity.setToken((String) msg.obj);
            super.handleMessage(msg);
        }
    };
}

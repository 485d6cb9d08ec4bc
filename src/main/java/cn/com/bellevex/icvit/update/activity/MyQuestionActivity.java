/*
 * Lets the user type a feedback message, shows a live character count out of 140, and submits the
 * text through MyFragmentInternet on a Volley queue that this activity owns. onCreate must look up
 * the views and build the queue before whole() and comeBack() attach listeners, because both use
 * those fields. The reply comes back to the handler field as a map: its "result" text is always
 * toasted, and a "state" of 100 closes the screen. onDestroy cancels pending requests and stops
 * the queue, so no reply is delivered once the activity is gone.
 */
package cn.com.bellevex.icvit.update.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.internet.MyFragmentInternet;
import cn.com.bellevex.icvit.update.internet.StringRequestInternet;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

public class MyQuestionActivity extends AppCompatActivity {

    private LinearLayout comeBackLinearLayout;//返回
    private TextView countWordTextView;//文字数量
    private EditText editText;//输入框
    private Button ok_Button;//输入okButton

    RequestQueue requestQueue;
    MyFragmentInternet myFragmentInternet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_question);

        comeBackLinearLayout = findViewById(R.id.comeBack_LinearLayout);//返回
        countWordTextView = findViewById(R.id.countWord_TextView);//文字数量
        editText = findViewById(R.id.editText);//输入框
        ok_Button = findViewById(R.id.ok_Button);//OK输入

        // The queue is created here and stopped in onDestroy, so its lifetime matches this screen.
        requestQueue = Volley.newRequestQueue(this);
        myFragmentInternet = new MyFragmentInternet(requestQueue);

        whole();
        comeBack();
    }

    //销毁时取消未返回的请求并停止请求队列
    @Override
    protected void onDestroy() {
        StringRequestInternet.cancelAllAndStop(requestQueue);
        super.onDestroy();
    }

    //整体布局
    public void whole() {

        //文字数量显示
        countWordTextView.setText("0/140");

        //输入文字的监听事件
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count uses the whole field, not the changed range, so pasting and deleting
                // stay correct. The layout's maxLength keeps the input within the 140.
                countWordTextView.setText(editText.getText().length() + "/140");//改变输入框的显示
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        ok_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String information = editText.getText().toString();
                // Only an empty field is rejected; whitespace-only text such as three spaces has
                // length 3 and is sent.
                if(information.length()!=0) {
                    // The request runs asynchronously, and its outcome is posted later to the
                    // handler field below.
                    myFragmentInternet.sendMyQuestion(handler, information);
                }else {
                    Toast.makeText(getApplicationContext(),"请输入反馈信息！",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    //返回
    public void comeBack() {

        comeBackLinearLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

    }


    //提交反馈意见
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message object must be a map holding "result" text and an integer "state"; both
            // keys are read with no null check.
            HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
            Toast.makeText(getApplicationContext(), hashMap.get("result").toString(), Toast.LENGTH_SHORT).show();
            // Only state 100 closes the screen. Any other state keeps the typed text, so the user
            // can resend after reading the toast.
            if ((int)hashMap.get("state") == 100) {
                finish();
            }
            super.handleMessage(msg);
        }
    };

}

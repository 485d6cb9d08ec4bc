/*
 * Shows the signed-in user's profile. On creation it inflates the layout, fills five text fields
 * from the login bean that MainActivity holds, and makes the back row close the screen. whole()
 * must run after setContentView, because it looks its TextViews up in the inflated layout.
 */
package cn.com.bellevex.icvit.update.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.bean.LoginBean;

//基本信息页面
public class MyInformationActivity extends AppCompatActivity {

    private LinearLayout comeBackLinearLayout;//返回

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_information);

        comeBackLinearLayout = findViewById(R.id.comeBack_LinearLayout);//返回
        whole();
        comeBack();
    }

    //整体布局：登录用户的基本信息
    public void whole() {
        // The bean is read from MainActivity's static holder, so it must be set before this screen
        // opens; a null bean or null attributes throws a NullPointerException here.
        LoginBean.AttributesBean attributes = MainActivity.getLoginBean().getAttributes();
        ((TextView) findViewById(R.id.name_TextView)).setText(attributes.getJYT_XM());//姓名
        ((TextView) findViewById(R.id.department_TextView)).setText(attributes.getCVIT_OA_BMMC());//部门
        ((TextView) findViewById(R.id.number_TextView)).setText(attributes.getJYT_RYH());//工号
        ((TextView) findViewById(R.id.phone_TextView)).setText(attributes.getJYT_YDDH());//手机
        ((TextView) findViewById(R.id.email_TextView)).setText(attributes.getJYT_DZXX());//邮箱
    }

    //返回
    public void comeBack() {
        comeBackLinearLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finish() pops this activity and returns to whichever screen started it.
                        finish();
                    }
                });
    }

}

/*
 * Shows a static about screen whose only behaviour is the back row: onCreate inflates the layout,
 * looks up that row, and wires it so a tap finishes the activity.
 */
package cn.com.bellevex.icvit.update.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.bellevex.icvit.R;

//关于页面
public class MyAboutActivity extends AppCompatActivity {

    private LinearLayout comeBackLinearLayout;//返回

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_about);

        comeBackLinearLayout = findViewById(R.id.comeBack_LinearLayout);//返回
        // whole() has an empty body, so nothing is set up here beyond the inflated layout.
        whole();
        comeBack();
    }

    //整体布局
    public void whole() {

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

}

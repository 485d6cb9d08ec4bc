/*
 * Shows a settings screen with a back row and a logout button that asks for confirmation first.
 * Confirming nulls the token and login bean held by MainActivity and blanks the saved name and
 * password in the "data" preferences. It then starts LoginActivity, calls MainActivity.finshMain()
 * and finishes this screen. Declining only dismisses the dialog.
 */
package cn.com.bellevex.icvit.update.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.bellevex.icvit.LoginActivity;
import cn.com.bellevex.icvit.MainActivity;
import cn.com.bellevex.icvit.R;

public class MySetupActivity extends AppCompatActivity {

    private LinearLayout comeBackLinearLayout;//返回
    private Button logoutButton;//注销按钮

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_my_setup);

            comeBackLinearLayout = findViewById(R.id.comeBack_LinearLayout);//返回
            logoutButton = findViewById(R.id.logout_Button);
            whole();
            comeBack();
    }

    //整体布局
    public void whole() {

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, and it appears only through the show() call
                // at the end.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MySetupActivity.this);
                alertDialog.setTitle("提示");
                alertDialog.setMessage("是否注销？");
                // This listener is empty because the dialog's own button handling already
                // dismisses it.
                alertDialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The token and login bean are nulled first, so anything that reads them
                        // after this point finds no session.
                        MainActivity.setToken(null);
                        MainActivity.setLoginBean(null);
                        // The saved name and password are overwritten with empty strings rather
                        // than removed, and apply() writes them in the background.
                        SharedPreferences.Editor editor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                        editor.putString("name", "");
                        editor.putString("password", "");
                        editor.apply();
                        // LoginActivity is started before finshMain() and finish() run, so the
                        // task still has an activity in front when the older ones close.
                        Intent intent = new Intent(MySetupActivity.this, LoginActivity.class);
                        startActivity(intent);
                        MainActivity.finshMain();
                        finish();
                    }
                });
                alertDialog.show();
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

}

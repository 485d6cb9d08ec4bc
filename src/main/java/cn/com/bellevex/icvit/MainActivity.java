/*
 * Hosts the signed-in screen: a four-tab bottom bar over a shared container, with each tab tied by
 * position to one of four fragments. Session data lives in static fields that LoginActivity fills
 * before this activity starts, and onCreate sends the user back to login when the LoginBean is
 * missing. Fragments are added once and then shown or hidden as tabs change, so their state
 * survives tab switches. The CVIT_IS_STUDENT attribute picks the variant: with 0, tab 1 shows a
 * notice fragment; otherwise it opens a web page in WebActivity, and onTabUnselected handles that
 * tab differently.
 */
package cn.com.bellevex.icvit;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.bellevex.icvit.update.activity.WebActivity;
import cn.com.bellevex.icvit.update.bean.LoginBean;
import cn.com.bellevex.icvit.update.fragment.ApplicationFragment;
import cn.com.bellevex.icvit.update.fragment.IndexFragment;
import cn.com.bellevex.icvit.update.fragment.MyFragment;
import cn.com.bellevex.icvit.update.fragment.NoticeFragment;
import cn.com.bellevex.icvit.update.internet.StringRequestInternet;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.pgyersdk.update.PgyUpdateManager;

import java.util.ArrayList;

/**
 * 主活动
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener {
    //底部栏
    private static BottomNavigationBar bottomNavigationBar;
    //fragment
    private ArrayList<Fragment> fragmentArrayList;
    //记录按下退出时间
    private long firstPressedTime;
    //用户个人基本信息
    private static LoginBean loginBean;
    /**
     * Static, so it keeps the last tapped position across instances. onTabUnselected reads it to
     * detect the web tab.
     */
    public static int onTabSelectedposition = 0;
    private TextView textView;
    private ImageView imageView;
    /**
     * Token delivered by LoginActivity's tokenHandler. It is null until that message arrives.
     */
    private static String token;

    public static LoginBean getLoginBean() {
        return loginBean;
    }

    public static void setLoginBean(LoginBean loginBean) {
        MainActivity.loginBean = loginBean;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        MainActivity.token = token;
    }

    /**
     * Static reference to the running instance, so finshMain can close it from elsewhere. It is
     * set only once onCreate gets past the login check.
     */
    private static Activity mainActivity;

    public static Activity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(Activity mainActivity) {
        MainActivity.mainActivity = mainActivity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //进程被回收后系统直接重建主活动时没有登录信息，不恢复旧的fragment，回到登录界面
        if (loginBean == null) {
            // super.onCreate is still required, and passing null stops the framework from
            // restoring fragments saved by the old process.
            super.onCreate(null);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //保存主活动实例
        setMainActivity(this);
        //在线更新
        PgyUpdateManager.Builder builderUpdate = new PgyUpdateManager.Builder();
        builderUpdate.setForced(true);//强制更新
        builderUpdate.setUserCanRetry(true);//用户可以重试
        builderUpdate.setDeleteHistroyApk(false);//不删除历史版本
        builderUpdate.register();
        //底部栏
        bottomNavigationBar = findViewById(R.id.bottomNavigationBar);
        textView=findViewById(R.id.textView);
        imageView=findViewById(R.id.imageView);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);//底部栏的模式参数：MODE_DEFAULT、MODE_FIXED、MODE_SHIFTING、MODE_FIXED_NO_TITLE
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);//底部栏的背景模式参数：BACKGROUND_STYLE_DEFAULT、BACKGROUND_STYLE_STATIC、BACKGROUND_STYLE_RIPPLE
        bottomNavigationBar.setActiveColor(R.color.colorPrimary).setInActiveColor(R.color.gray).setBarBackgroundColor(R.color.white);
        //判断是否教师端
        if(Integer.valueOf(loginBean.getAttributes().getCVIT_IS_STUDENT()) == 0){
            // With 0, the second tab is labelled as notifications. Any other value labels it as
            // teaching resources, which onTabSelected turns into a web page.
            bottomNavigationBar
                    .addItem(new BottomNavigationItem(R.drawable.home, "首页"))
                    .addItem(new BottomNavigationItem(R.drawable.message, "通知"))
                    .addItem(new BottomNavigationItem(R.drawable.application, "应用"))
                    .addItem(new BottomNavigationItem(R.drawable.me, "我的"))
                    .setFirstSelectedPosition(0)//设置默认选择的按钮
                    .initialise();//初始化，没有该方法不显示
        } else {
            bottomNavigationBar
                    .addItem(new BottomNavigationItem(R.drawable.home, "首页"))
                    .addItem(new BottomNavigationItem(R.drawable.message, "教学资源"))
                    .addItem(new BottomNavigationItem(R.drawable.application, "应用"))
                    .addItem(new BottomNavigationItem(R.drawable.me, "我的"))
                    .setFirstSelectedPosition(0)//设置默认选择的按钮
                    .initialise();//初始化，没有该方法不显示
        }
        // fragmentArrayList is still null at this point. The tab callbacks check for null in case
        // they fire before initFragments runs.
        bottomNavigationBar.setTabSelectedListener(this);
        //配置fragment
        initFragments();
        //展示默认fragment
        setDefaultFragment();
    }

    /**
     * 1.初始化底部栏Fragment
     */
    public void initFragments() {
        //配置fragment
        fragmentArrayList = new ArrayList<>();
        // List order must match tab order, because indexes 0 to 3 are looked up directly by the
        // bar position.
        fragmentArrayList.add(new IndexFragment());
        fragmentArrayList.add(new NoticeFragment());
        fragmentArrayList.add(new ApplicationFragment());
        fragmentArrayList.add(new MyFragment());
    }

    /**
     * 2.展示默认fragment
     */
    private void setDefaultFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace clears whatever is in the container and shows the home fragment. The rest are
        // added hidden in the same transaction, so one commit sets up all tabs.
        transaction.replace(R.id.fragment_layout, fragmentArrayList.get(0));
        //判断是否教师端
        if(Integer.valueOf(loginBean.getAttributes().getCVIT_IS_STUDENT()) == 0){
            // The notice fragment is attached only for value 0. In the other variant tab 1 has no
            // fragment, which is why onTabSelected never shows index 1 there.
            transaction.add(R.id.fragment_layout, fragmentArrayList.get(1));
            transaction.hide(fragmentArrayList.get(1));
        }
        transaction.add(R.id.fragment_layout, fragmentArrayList.get(2));
        transaction.hide(fragmentArrayList.get(2));
        transaction.add(R.id.fragment_layout, fragmentArrayList.get(3));
        transaction.hide(fragmentArrayList.get(3));
        transaction.commit();
    }

    /**
     * 点击底部栏回调事件
     *
     * @param position 按钮位置
     */
    @Override
    public void onTabSelected(int position) {
        //记录点击位置
        onTabSelectedposition = position;
        // Skips callbacks that arrive before initFragments has built the list.
        if (fragmentArrayList != null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            //判断是否教师端
            if(Integer.valueOf(loginBean.getAttributes().getCVIT_IS_STUDENT()) == 0){
                // The header shows the image on the home tab and a text title on the others.
                switch (position) {
                    case 0:
                        textView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        textView.setText("通知");
                        textView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        break;
                    case 2:
                        textView.setText("应用");
                        textView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        break;
                    case 3:
                        textView.setText("我的");
                        textView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // Only shows the new fragment. Hiding the old one is left to onTabUnselected.
                transaction.show(fragmentArrayList.get(position));
            } else {
                switch (position) {
                    case 0:
                        textView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        break;
                    // The header stays as it was, since this tab opens another activity.
                    case 1:
                        break;
                    case 2:
                        textView.setText("应用");
                        textView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        break;
                    case 3:
                        textView.setText("我的");
                        textView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // Example: position 2 shows the application fragment, while position 1 starts
                // WebActivity on baseURL plus the resources page, with no inline HTML and no
                // download button.
                if(position != 1){
                    transaction.show(fragmentArrayList.get(position));
                }else {
                    toWeb(StringRequestInternet.baseURL + "xndx/index.html", "教学资源",null,false);
                }
            }
            // Committed even when the transaction is empty, as it is for the web tab.
            transaction.commit();
        }
    }

    /**
     * 取消选中时隐藏对应fragment
     *
     * @param position 按钮位置
     */
    @Override
    public void onTabUnselected(int position) {
        if (fragmentArrayList != null) {

            //判断是否学生端
            if(Integer.valueOf(loginBean.getAttributes().getCVIT_IS_STUDENT()) == 1) {
                // When the recorded selection is the web tab, the tab being left is selected again
                // instead of having its fragment hidden.
                if (onTabSelectedposition == 1) {
                    bottomNavigationBar.selectTab(position);
                } else {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.hide(fragmentArrayList.get(position));
                    transaction.commit();
                }
            } else {FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(fragmentArrayList.get(position));
                transaction.commit();
            }
        }
    }

    /**
     * 重复点击底部栏按钮时回调
     *
     * @param position 按钮位置
     */
    @Override
    public void onTabReselected(int position) {

    }

    /**
     * 销毁主活动
     */
    public static void finshMain() {
        // Requires a MainActivity to have passed onCreate's login check. Otherwise the static
        // reference is null and this call throws NullPointerException.
        getMainActivity().finish();
    }

    //实现再次按下退出
    @Override
    public void onBackPressed() {
        // firstPressedTime starts at 0, so the first press always shows the toast. A second press
        // within 2000 ms, say 1500 ms later, finishes the activity, while one 2500 ms later only
        // restarts the window.
        if (System.currentTimeMillis() - firstPressedTime < 2000) {
            finish();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            firstPressedTime = System.currentTimeMillis();
        }
    }


    /**
     * 用于跳转到web浏览器
     *
     * @param webURL          web地址
     * @param webTittle       web标题（值为空时默认为web页面的网站标题）
     * @param webHtml         web源码（值不为空时跳转web源码）
     * @param attachmentsState 是否需要下载按钮
     */
    public void toWeb(String webURL,String webTittle,String webHtml,boolean attachmentsState){
        // webHtml may be null, as it is from the resources tab, in which case the extra is stored
        // as null.
        Intent intent = new Intent(MainActivity.this, WebActivity.class);
        intent.putExtra("webURL",webURL);
        intent.putExtra("webTittle",webTittle);
        intent.putExtra("webHtml",webHtml);
        intent.putExtra("attachmentsState",attachmentsState);
        startActivity(intent);
    }
}

/*
 * Shows two tabs over a ViewPager, each page a MyToDoFragment built with argument 0 or 1, with tab
 * labels taken from tabLayoutString in order. onCreate must run initFragments() before whole(),
 * because whole() hands fragmentArrayList to the adapter and that field is null until then. The
 * Volley queue and MyFragmentInternet are created here, and the queue is cancelled and stopped in
 * onDestroy.
 */
package cn.com.bellevex.icvit.update.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.adapter.ViewPagerAdapter;
import cn.com.bellevex.icvit.update.fragment.MyToDoFragment;
import cn.com.bellevex.icvit.update.internet.MyFragmentInternet;
import cn.com.bellevex.icvit.update.internet.StringRequestInternet;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class MyToDoActivity extends AppCompatActivity {

    private LinearLayout comeBackLinearLayout;//返回
    /**
     * The order must match the fragments added in initFragments(): entry i labels tab i.
     */
    private String[] tabLayoutString = {"待办任务", "已办任务"};//tabLayout名称
    private TabLayout tabLayout;//显示tab
    private ViewPager viewPager;//切换fragment
    private ArrayList<Fragment> fragmentArrayList;//fragment容器
    RequestQueue requestQueue;
    MyFragmentInternet myFragmentInternet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_todo);

        comeBackLinearLayout = findViewById(R.id.comeBack_LinearLayout);//返回
        tabLayout = findViewById(R.id.tabLayout);//显示tab
        viewPager = findViewById(R.id.viewPager);//切换fragment

        requestQueue = Volley.newRequestQueue(this);
        myFragmentInternet = new MyFragmentInternet(requestQueue);

        initFragments();
        whole();
        comeBack();
    }

    //销毁时取消未返回的请求并停止请求队列
    @Override
    protected void onDestroy() {
        StringRequestInternet.cancelAllAndStop(requestQueue);
        super.onDestroy();
    }

    //初始化ViewPager的fragment
    public void initFragments() {
        fragmentArrayList = new ArrayList<Fragment>();
        fragmentArrayList.add(new MyToDoFragment(0));
        fragmentArrayList.add(new MyToDoFragment(1));
    }

    //整体布局
    public void whole() {

        //显示tab的文字
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getFragmentManager(), fragmentArrayList);
        // The adapter is given the framework FragmentManager because the list holds
        // android.app.Fragment items.
        viewPager.setAdapter(viewPagerAdapter);//ViewPager关联viewPagerAdapter
        viewPager.setCurrentItem(0);//显示第一个fragment
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the labels are set by
        // the loop below afterwards; setting them first would lose them.
        tabLayout.setupWithViewPager(viewPager);//显示tab的文字
        // getTabAt(i) returns null if the adapter has fewer pages than there are labels; here both
        // counts are 2.
        for (int i = 0; i < tabLayoutString.length; i++) {
            tabLayout.getTabAt(i).setText(tabLayoutString[i]);
        }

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

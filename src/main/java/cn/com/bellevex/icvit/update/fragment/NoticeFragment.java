/*
 * Shows two pages, messages and announcements, in a ViewPager under a TabLayout. onCreateView must
 * call initFragments before whole, since whole hands the page list to the adapter.
 */
package cn.com.bellevex.icvit.update.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.bellevex.icvit.R;
import cn.com.bellevex.icvit.update.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * 通知
 */
public class NoticeFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_notice,container,false);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        initFragments();
        whole();
        return view;
    }
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentArrayList;
    /**
     * Titles by page index, in the same order as the fragments added in initFragments.
     */
    private String tabLayoutString[]={"消息","公告"};
    /**
     * 初始化Fragment
     */
    public void initFragments(){
        // A new list with new page instances is built each time the view is created.
        fragmentArrayList=new ArrayList<>();
        fragmentArrayList.add(new NoticeNewsFragment());
        fragmentArrayList.add(new NoticePublicFragment());
    }

    /**
     * 设置布局
     */
    public void whole(){
        // The pages are this fragment's children: they go when it goes, and none is left behind in
        // the activity's manager when the main screen is made again.
        ViewPagerAdapter viewPagerAdapter=new ViewPagerAdapter(getChildFragmentManager(),fragmentArrayList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        // setupWithViewPager makes one tab per adapter page, so the loop after it only renames
        // existing tabs; a title index past the page count would get a null tab from getTabAt.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayoutString.length; i++) {
            tabLayout.getTabAt(i).setText(tabLayoutString[i]);
        }
    }
}

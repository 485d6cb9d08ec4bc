/*
 * Feeds a fixed list of framework fragments to a ViewPager and batches the fragment operations of
 * each pager update into one transaction. instantiateItem and destroyItem add, attach or detach
 * fragments in a shared pending transaction. finishUpdate commits that transaction and runs it at
 * once. The pager calls these methods between its update calls, which is what lets one transaction
 * cover several pages.
 */
package cn.com.bellevex.icvit.update.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages the given framework fragments: a page is added the first time it is shown, then detached
 * and attached again as the pager moves.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragmentArrayList;
    /**
     * This is the pending transaction of the current update. It is null between updates and is
     * created lazily by the first add, attach or detach.
     */
    private FragmentTransaction transaction;

    public ViewPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragmentArrayList) {
        this.fragmentManager = fragmentManager;
        this.fragmentArrayList = fragmentArrayList;
    }

    @Override
    public int getCount() {
        return fragmentArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = fragmentArrayList.get(position);
        // A fragment that is already added was detached when it left the pager's range. Attaching
        // it again rebuilds its view without adding it twice.
        if (fragment.isAdded()) {
            transaction.attach(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // The commit goes through even after the activity has saved its state.
            // executePendingTransactions then applies it at once, so isViewFromObject can match
            // the fragments' views right away.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}

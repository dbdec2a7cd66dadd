/*
 * Pages come straight from the caller's fragment list, where getCount is the list's size and
 * getItem returns the fragment at that index, so the list order sets the page order.
 * FragmentPagerAdapter calls getItem only for positions that have no fragment yet.
 */
package help.huhu.hhyy.tool.fetalmove;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 胎动页面的 Fragment 适配器：页面按列表顺序排列（0 计数，1 统计）。
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}

package com.pingan.caiku.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 以 BaseFragment 列表为页面的 ViewPager 适配器
 */
public class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<? extends BaseFragment> fragmentList;

    public BaseFragmentStatePagerAdapter(FragmentManager fm, List<? extends BaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}

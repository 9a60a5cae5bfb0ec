/*
 * Pager adapter that adds tab titles to the fragment pages held by BaseFragmentStatePagerAdapter,
 * matching titles by position in a separate list.
 */
package com.pingan.caiku.common.base;

import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * TabLayout标签配置标题
 *
 */
public class CommonTabLayoutViewPagerAdapter extends BaseFragmentStatePagerAdapter {
    private List<String> titleList;

    public CommonTabLayoutViewPagerAdapter(FragmentManager pFragmentManager, List<? extends BaseFragment> pFragmentList, List<String> pTitleList) {
        super(pFragmentManager, pFragmentList);
        this.titleList = pTitleList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when no list was given or it is too short; for example, 3 titles for 4
        // pages leaves position 3 untitled.
        return titleList != null && titleList.size() > position ? titleList.get(position) : null;
    }
}

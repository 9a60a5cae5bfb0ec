package com.pingan.caiku.main.my.magicmirror.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.base.CommonTabLayoutViewPagerAdapter;
import com.pingan.caiku.main.my.magicmirror.company.bank.MagicMirrorCompanyBankFragment;
import com.pingan.caiku.main.my.magicmirror.company.reimbursing.MagicMirrorCompanyReimbursingFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 魔镜-公司：报销开销与银行余额两个标签页
 */
public class MagicMirrorCompanyFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_magic_mirror_company, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TabLayout tabs = (TabLayout) getView().findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new MagicMirrorCompanyReimbursingFragment());
        fragments.add(new MagicMirrorCompanyBankFragment());
        viewPager.setAdapter(new CommonTabLayoutViewPagerAdapter(getChildFragmentManager(), fragments,
                Arrays.asList(getString(R.string.magic_mirror_company_reimbursing), getString(R.string.magic_mirror_company_bank))));
        tabs.setupWithViewPager(viewPager);
    }
}

/*
 * Shows four guide pages in a ViewPager with a TabLayout of indicator tabs, where each tab gets a
 * custom view whose background marks the selected page. onCreate builds the fragments, attaches
 * the pager adapter, lets the TabLayout create its tabs from the pager, and then swaps tab
 * backgrounds when the selection changes. Each lifecycle override places an ActivityInfo tracing
 * call, keyed by the class name, around or after its super call, and getCustomToolBar hands the
 * bound toolbar to the base activity.
 */
package com.pingan.caiku;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.base.BaseFragmentStatePagerAdapter;
import com.pingan.caiku.main.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class GuideActivity extends BaseActivity {

    /**
     * These fields are package-private rather than private so that the view binder in the same
     * package can assign them.
     */
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.common_toolbar)
    Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after all the setup, so the traced span
        // covers layout inflation and the pager setup.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        List<GuideFragment> fragments = new ArrayList<>();
        fragments.add(GuideFragment.newInstance(R.drawable.guide_1));
        fragments.add(GuideFragment.newInstance(R.drawable.guide_2));
        fragments.add(GuideFragment.newInstance(R.drawable.guide_3));
        // Only the fourth page passes true to newInstance, and the other three pass just an image.
        fragments.add(GuideFragment.newInstance(R.drawable.guide_4, true));
        // Keeps one page on each side of the current page alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new BaseFragmentStatePagerAdapter(getSupportFragmentManager(), fragments));
        // setupWithViewPager creates one tab per adapter page, so custom views can only be set
        // after this call; with four fragments the loop below runs four times.
        tabs.setupWithViewPager(viewPager);

        int tabCount = tabs.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            tabs.getTabAt(i).setCustomView(R.layout.guide_tab_item);
        }
        // The listener is added only after the initial selection, so onTabSelected doesn't run for
        // the first tab and its selected background is set here by hand; the guard keeps
        // getTabAt(0) from returning null when there are no pages.
        if (tabCount > 0) {
            tabs.getTabAt(0).getCustomView().
                    setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_tab_item_bg_select));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().
                        setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_tab_item_bg_select));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().
                        setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_tab_item_bg_normal));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected Toolbar getCustomToolBar() {
        // Returns the toolbar bound from common_toolbar, for the base activity to use.
        return mToolBar;
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}

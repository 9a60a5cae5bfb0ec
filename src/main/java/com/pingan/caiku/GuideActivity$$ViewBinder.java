/*
 * Binds GuideActivity's three view fields with ButterKnife: bind looks up each id in the given
 * source, fails if a required view is absent, and casts and assigns the view to its field, while
 * unbind sets the same fields back to null.
 */
package com.pingan.caiku;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string is the description that appears in the error when the view is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.common_toolbar, "field 'mToolBar'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.tabs = null;
    target.mToolBar = null;
  }
}

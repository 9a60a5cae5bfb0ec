/*
 * Copies the four views named in the activity's layout into its view fields in bind, and sets
 * those same fields back to null in unbind so the activity stops holding view references after
 * unbinding.
 */
package com.pingan.caiku.main.fragment.reimbursement.start;

import android.view.View;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class StartReimbursementActivity$$ViewBinder<T extends com.pingan.caiku.main.fragment.reimbursement.start.StartReimbursementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from source, and the quoted field text names the
    // field in that failure; castView then returns the view as the field's declared type.
    view = finder.findRequiredView(source, R.id.custom_navigation_view, "field 'mCustomNavigationView'");
    target.mCustomNavigationView = finder.castView(view, R.id.custom_navigation_view, "field 'mCustomNavigationView'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.common_toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.common_coordinator_layout, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.common_coordinator_layout, "field 'mCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.common_appbar_layout, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.common_appbar_layout, "field 'mAppBar'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears exactly the four fields that bind assigned, in the same order.
    target.mCustomNavigationView = null;
    target.mToolBar = null;
    target.mCoordinatorLayout = null;
    target.mAppBar = null;
  }
}

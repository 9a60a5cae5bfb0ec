/*
 * Fills the six view fields of ExpenseCenterActivity from its layout and clears them again. bind
 * runs each field through a find-then-cast pair. unbind sets every field that bind filled back to
 * null, so the two methods must change together when a field is added or removed.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class ExpenseCenterActivity$$ViewBinder<T extends com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.ExpenseCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name
    // describes the field in that failure. castView then converts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.common_toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.recycler_expensecenter, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_expensecenter, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.yc_address_key_enter, "field 'editText'");
    target.editText = finder.castView(view, R.id.yc_address_key_enter, "field 'editText'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
    view = finder.findRequiredView(source, R.id.iv_ui_delete, "field 'iv_ui_delete'");
    target.iv_ui_delete = finder.castView(view, R.id.iv_ui_delete, "field 'iv_ui_delete'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references after unbind keeps the activity from holding views of a torn-down
    // layout.
    target.mToolBar = null;
    target.recyclerView = null;
    target.editText = null;
    target.tv_nodata = null;
    target.iv_ui_delete = null;
    target.iv_back = null;
  }
}

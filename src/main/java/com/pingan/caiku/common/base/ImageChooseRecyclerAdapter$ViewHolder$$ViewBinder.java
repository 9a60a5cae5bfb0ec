/*
 * Looks up a row's image view and checkbox by id and stores them in the ViewHolder's fields;
 * unbind clears both fields again. The ViewHolder constructor runs this binding, so both ids must
 * be present in every inflated row.
 */
package com.pingan.caiku.common.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class ImageChooseRecyclerAdapter$ViewHolder$$ViewBinder<T extends ImageChooseRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.cb_img, "field 'cbImg'");
    target.cbImg = finder.castView(view, R.id.cb_img, "field 'cbImg'");
  }

  @Override
  public void unbind(T target) {
    target.ivImg = null;
    target.cbImg = null;
  }
}

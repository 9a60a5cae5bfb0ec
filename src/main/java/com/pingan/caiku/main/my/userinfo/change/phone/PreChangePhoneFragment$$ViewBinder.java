/*
 * Wires the fragment's views once its layout exists: bind looks up tv_phone into the tvPhone field
 * and gives btn_done a debounced click listener that calls onChangePhoneClick, and unbind clears
 * the field again.
 */
package com.pingan.caiku.main.my.userinfo.change.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class PreChangePhoneFragment$$ViewBinder<T extends PreChangePhoneFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.btn_done, "method 'onChangePhoneClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangePhoneClick();
      }
    });
  }

  /**
   * Only tvPhone is nulled here, and the btn_done listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.tvPhone = null;
  }
}

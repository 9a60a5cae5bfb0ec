/*
 * Connects the three receipt type options and the cancel view of the receipt type screen to the
 * matching handlers on the target. Each connection goes through a DebouncingOnClickListener, which
 * drops a repeat click that arrives before the first has been handled. Only listeners are set, so
 * unbind has no fields to clear.
 */
package com.pingan.caiku.main.my.consume.start;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ConsumeReceiptTypeActivity$$ViewBinder<T extends ConsumeReceiptTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recept_type_special_tv, "method 'onChooseSpecialReceipt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseSpecialReceipt();
      }
    });
    view = finder.findRequiredView(source, R.id.recept_type_order_tv, "method 'onChooseOrderReceipt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseOrderReceipt();
      }
    });
    view = finder.findRequiredView(source, R.id.recept_type_other_tv, "method 'onChooseOtherReceipt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseOtherReceipt();
      }
    });
    // The cancel view maps to onCancelClick, which returns RESULT_CANCELED with no data attached.
    view = finder.findRequiredView(source, R.id.recept_type_cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}

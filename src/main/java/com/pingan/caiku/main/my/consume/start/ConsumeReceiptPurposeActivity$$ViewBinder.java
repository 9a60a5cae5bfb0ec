/*
 * Wires the four purpose option views and the cancel view of the receipt purpose screen to the
 * activity. For each one, bind looks up the required view by id in the source and attaches a
 * listener that forwards the click to one method on the target. No fields are assigned, so there
 * is nothing to release.
 */
package com.pingan.caiku.main.my.consume.start;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ConsumeReceiptPurposeActivity$$ViewBinder<T extends ConsumeReceiptPurposeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message if the layout lacks this
    // id, so an id renamed here or in the layout must be renamed in both places.
    view = finder.findRequiredView(source, R.id.recept_use_give_tv, "method 'onChooseGivedUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseGivedUse();
      }
    });
    view = finder.findRequiredView(source, R.id.recept_use_fixed_tv, "method 'onChoosefixedUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChoosefixedUse();
      }
    });
    view = finder.findRequiredView(source, R.id.recept_use_tangible_tv, "method 'onChooseTangibleUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseTangibleUse();
      }
    });
    view = finder.findRequiredView(source, R.id.recept_use_collective_tv, "method 'onChooseCollectiveUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseCollectiveUse();
      }
    });
    view = finder.findRequiredView(source, R.id.recept_use_cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Empty because bind stores no views on the target; each listener is held only by its own view.
   */
  @Override public void unbind(T target) {
  }
}

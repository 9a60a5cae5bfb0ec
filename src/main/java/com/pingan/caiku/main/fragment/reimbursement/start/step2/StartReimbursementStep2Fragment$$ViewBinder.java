/*
 * Binds StartReimbursementStep2Fragment's views by resource id. bind stores the recycler, the
 * order-count text and the next button in the fragment's fields, and wires the next and
 * add-consume buttons to its click handlers. unbind clears those fields again.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class StartReimbursementStep2Fragment$$ViewBinder<T extends StartReimbursementStep2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the given description, when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.selected_order_count_tv, "field 'mSelected_order_count_tv'");
    target.mSelected_order_count_tv = finder.castView(view, R.id.selected_order_count_tv, "field 'mSelected_order_count_tv'");
    view = finder.findRequiredView(source, R.id.step_next_button, "field 'mStepNextButton' and method 'onNextClick'");
    target.mStepNextButton = finder.castView(view, R.id.step_next_button, "field 'mStepNextButton'");
    // DebouncingOnClickListener ignores rapid repeated clicks, which guards onNextClick against
    // double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNextClick();
      }
    });
    // The add-consume button gets only a listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.btn_add_consume, "method 'onAddConsumeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAddConsumeClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSelected_order_count_tv = null;
    target.mStepNextButton = null;
  }
}

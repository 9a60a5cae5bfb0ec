/*
 * Connects the bank detail activity to its layout: it looks up the expandable list and the toolbar
 * by resource id and stores them in the activity's fields, and routes clicks on the left title
 * button to onTitleBarLeftButtonClick through a debouncing listener that ignores rapid repeat
 * clicks. findRequiredView throws if an id is absent from the layout, so both fields are set once
 * bind returns.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank.detail;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class MagicMirrorCompanyBankDetailActivity$$ViewBinder<T extends com.pingan.caiku.main.my.magicmirror.company.bank.detail.MagicMirrorCompanyBankDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (ExpandableListView) finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onTitleBarLeftButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onTitleBarLeftButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared; the click listener stays on the button view.
    target.list = null;
    target.toolbar = null;
  }
}

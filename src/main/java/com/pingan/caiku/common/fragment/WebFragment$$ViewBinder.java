/*
 * Butter Knife binder for WebFragment: it finds the required view with id web, casts it into the
 * webView field, and unbind sets that field back to null.
 */
package com.pingan.caiku.common.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class WebFragment$$ViewBinder<T extends com.pingan.caiku.common.fragment.WebFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web, "field 'webView'");
    target.webView = finder.castView(view, R.id.web, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}

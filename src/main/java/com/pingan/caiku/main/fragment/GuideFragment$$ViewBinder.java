/*
 * Wires GuideFragment's views from a source. It finds R.id.img and R.id.btn, casts them into the
 * target's image and btn fields, and sends btn clicks through a debouncing listener to
 * onEnterButtonClickListener. unbind clears both fields so the views are not held afterwards.
 */
package com.pingan.caiku.main.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class GuideFragment$$ViewBinder<T extends com.pingan.caiku.main.fragment.GuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the layout must contain both views.
    view = finder.findRequiredView(source, R.id.img, "field 'image'");
    target.image = finder.castView(view, R.id.img, "field 'image'");
    view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onEnterButtonClickListener'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterButtonClickListener();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.image = null;
    target.btn = null;
  }
}

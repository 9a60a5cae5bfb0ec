/*
 * ButterKnife binder for LoanImageAdapter.ImageHolder: bind looks up R.id.img in the item view and
 * assigns it to imageView, and unbind clears that field.
 */
package com.pingan.caiku.main.my.loan.add;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class LoanImageAdapter$ImageHolder$$ViewBinder<T extends LoanImageAdapter.ImageHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks R.id.img, so the item layout must keep that
        // id.
        view = finder.findRequiredView(source, R.id.img, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.img, "field 'imageView'");
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
    }
}

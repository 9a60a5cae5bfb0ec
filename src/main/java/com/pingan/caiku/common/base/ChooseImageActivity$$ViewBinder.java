/*
 * Connects ChooseImageActivity's four tappable views to its click handlers: gallery, camera,
 * cancel and the surrounding background. Each view is looked up with findRequiredView, which fails
 * with the given description if the id is absent. Each view also gets a DebouncingOnClickListener,
 * so rapid repeat taps are filtered before the handler runs.
 */
package com.pingan.caiku.common.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ChooseImageActivity$$ViewBinder<T extends ChooseImageActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_type_choose_photo, "method \'onChooseImageClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onChooseImageClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_type_take_photo, "method \'onTakePhotoClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTakePhotoClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cancel, "method \'onCancelClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCancelClick();
            }
        });
        // The root layout id serves as the grey surrounding area, so a tap outside the panel
        // closes the screen.
        view = finder.findRequiredView(source, R.id.fragment_choose_image, "method \'clickGrayAreaCancel\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickGrayAreaCancel();
            }
        });
    }

    /**
     * Nothing is cleared because bind assigns no fields on the target.
     */
    @Override public void unbind(T target) {
    }
}

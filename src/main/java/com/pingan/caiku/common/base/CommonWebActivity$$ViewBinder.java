/*
 * Binds CommonWebActivity's title bar. The title text, right button and toolbar are stored in
 * fields, and the title, right and left buttons forward taps to their handlers through debouncing
 * listeners. Views are fetched with findRequiredView and castView, which fail with the given
 * description if an id is missing or the view has the wrong type.
 */
package com.pingan.caiku.common.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class CommonWebActivity$$ViewBinder<T extends CommonWebActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the tvTitle field and its click handler, so the same view is cast
        // and then given the listener.
        view = finder.findRequiredView(source, R.id.tv_title, "field \'tvTitle\' and method \'onTitleBarTitleClick\'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field \'tvTitle\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTitleBarTitleClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_right, "field \'btnRight\' and method \'onTitleBarRightButtonClick\'");
        target.btnRight = (Button) finder.castView(view, R.id.btn_right, "field \'btnRight\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTitleBarRightButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.common_toolbar, "field \'toolbar\'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.common_toolbar, "field \'toolbar\'");
        // The left button gets only a listener and no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.btn_left, "method \'onTitleBarLeftButtonClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTitleBarLeftButtonClick();
            }
        });
    }

    /**
     * Clears the three stored view fields; the listeners stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.btnRight = null;
        target.toolbar = null;
    }
}

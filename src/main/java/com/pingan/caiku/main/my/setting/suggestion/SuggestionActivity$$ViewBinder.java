/*
 * Wires a SuggestionActivity to its layout: it looks up the feedback text field and toolbar into
 * the activity's fields, and gives the done and left buttons click handlers that call the
 * activity's submit and back methods. unbind clears only the two fields; the click listeners stay
 * on their views.
 */
package com.pingan.caiku.main.my.setting.suggestion;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class SuggestionActivity$$ViewBinder<T extends SuggestionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, so the layout must hold all four ids.
        view = (View) finder.findRequiredView(source, R.id.et_suggestion, "field 'etSuggestion'");
        target.etSuggestion = (EditText) finder.castView(view, R.id.et_suggestion, "field 'etSuggestion'");
        view = (View) finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.btn_done, "method 'onSubmitSuggestionClick'");
        // The debouncing listener drops a repeated click that arrives before the first is handled,
        // so a double tap cannot send two submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitSuggestionClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_left, "method 'onTitleBarLeftButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleBarLeftButtonClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.etSuggestion = null;
        target.toolbar = null;
    }
}

/*
 * Connects the bank category screen's fields and click handlers to its inflated views. bind looks
 * up each required view by id from the given source, casts it into the matching field on the
 * target, and attaches debounced click listeners for the delete icon and the cancel text. unbind
 * clears the fields again, so bind must run before the activity uses any bound field.
 */
package com.pingan.caiku.main.my.userinfo.change.bank;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class BankCategoryActivity$$ViewBinder<T extends com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.custom_navigation_view, "field 'mCustomNavigationView'");
        target.mCustomNavigationView = finder.castView(view, R.id.custom_navigation_view, "field 'mCustomNavigationView'");
        view = finder.findRequiredView(source, R.id.search_relative_layout, "field 'mSearchRelativeLayout'");
        target.mSearchRelativeLayout = finder.castView(view, R.id.search_relative_layout, "field 'mSearchRelativeLayout'");
        view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit'");
        target.mSearchEdit = finder.castView(view, R.id.search_edit, "field 'mSearchEdit'");
        // The delete icon is both a field and a click target, so one lookup serves both and the
        // error text names both uses.
        view = finder.findRequiredView(source, R.id.delete_iv, "field 'mDeleteIv' and method 'deleteInputText'");
        target.mDeleteIv = finder.castView(view, R.id.delete_iv, "field 'mDeleteIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deleteInputText();
            }
        });
        // The cancel text only gets a click handler and no field, which is why unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.cancel_tv, "method 'onCancelSearchFragment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancelSearchFragment();
            }
        });
    }

    /**
     * Only the five fields set in bind are cleared; the click listeners stay on the views.
     */
    @Override
    public void unbind(final T target) {
        target.toolbar = null;
        target.mCustomNavigationView = null;
        target.mSearchRelativeLayout = null;
        target.mSearchEdit = null;
        target.mDeleteIv = null;
    }
}

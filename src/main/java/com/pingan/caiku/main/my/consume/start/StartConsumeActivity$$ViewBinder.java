/*
 * Binds the views of the start-consume screen to the activity. bind fills twenty-six fields from
 * views found by id in the source and attaches click listeners to twelve views, each of which
 * calls one handler on the target; unbind clears the same fields. Five views, among them con_type
 * and the start and end place and time views, both fill a field and take a click, and seven views
 * only take a click. bind must run after the layout is set, because every lookup is required.
 */
package com.pingan.caiku.main.my.consume.start;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class StartConsumeActivity$$ViewBinder<T extends StartConsumeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields and handlers are reached as target.x from another class in this package, so none of
   * them may be private on the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with its quoted description in the message if the id is absent, so
    // every id used here must be present in the layout the activity uses.
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    // castView casts to the declared type of mToolbar and, on a mismatch, fails with the same
    // description instead of a bare ClassCastException later.
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.con_title_tv, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.con_title_tv, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.con_image, "field 'con_image'");
    target.con_image = finder.castView(view, R.id.con_image, "field 'con_image'");
    view = finder.findRequiredView(source, R.id.con_fare_type, "field 'con_fare_type'");
    target.con_fare_type = finder.castView(view, R.id.con_fare_type, "field 'con_fare_type'");
    view = finder.findRequiredView(source, R.id.middle_pl_tv, "field 'middle_pl_tv'");
    target.middle_pl_tv = finder.castView(view, R.id.middle_pl_tv, "field 'middle_pl_tv'");
    // One lookup serves both parts, which is why the description names both the field and the
    // method: the view is stored in con_type and also gets the goCostTypeActivity listener.
    view = finder.findRequiredView(source, R.id.con_type, "field 'con_type' and method 'goCostTypeActivity'");
    target.con_type = finder.castView(view, R.id.con_type, "field 'con_type'");
    // Each listener captures only target, so reassigning view for the next lookup does not change
    // which handler fires.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goCostTypeActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.start_pl_tv, "field 'start_pl_tv' and method 'selectStartPlace'");
    target.start_pl_tv = finder.castView(view, R.id.start_pl_tv, "field 'start_pl_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectStartPlace();
      }
    });
    view = finder.findRequiredView(source, R.id.end_pl_tv, "field 'end_pl_tv' and method 'selectEndPlace'");
    target.end_pl_tv = finder.castView(view, R.id.end_pl_tv, "field 'end_pl_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectEndPlace();
      }
    });
    view = finder.findRequiredView(source, R.id.start_tm_tv, "field 'start_tm_tv' and method 'showStartDate'");
    target.start_tm_tv = finder.castView(view, R.id.start_tm_tv, "field 'start_tm_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showStartDate();
      }
    });
    view = finder.findRequiredView(source, R.id.end_tm_tv, "field 'end_tm_tv' and method 'showSEndDate'");
    target.end_tm_tv = finder.castView(view, R.id.end_tm_tv, "field 'end_tm_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showSEndDate();
      }
    });
    // middle_tm_tv and middle_pl_tv are bound as fields only, so tapping them calls no handler
    // from this binder.
    view = finder.findRequiredView(source, R.id.middle_tm_tv, "field 'middle_tm_tv'");
    target.middle_tm_tv = finder.castView(view, R.id.middle_tm_tv, "field 'middle_tm_tv'");
    // con_recycler is cast to whatever type its field declares, so the layout view at that id must
    // be of that type or a subclass of it.
    view = finder.findRequiredView(source, R.id.con_recycler, "field 'con_recycler'");
    target.con_recycler = finder.castView(view, R.id.con_recycler, "field 'con_recycler'");
    view = finder.findRequiredView(source, R.id.receipt_info_all, "field 'receipt_info_all'");
    target.receipt_info_all = finder.castView(view, R.id.receipt_info_all, "field 'receipt_info_all'");
    view = finder.findRequiredView(source, R.id.coninfo_image, "field 'coninfo_image'");
    target.coninfo_image = finder.castView(view, R.id.coninfo_image, "field 'coninfo_image'");
    view = finder.findRequiredView(source, R.id.receipt_type_tv, "field 'receipt_type_tv'");
    target.receipt_type_tv = finder.castView(view, R.id.receipt_type_tv, "field 'receipt_type_tv'");
    view = finder.findRequiredView(source, R.id.receipt_detail_layout, "field 'receipt_detail_layout'");
    target.receipt_detail_layout = finder.castView(view, R.id.receipt_detail_layout, "field 'receipt_detail_layout'");
    view = finder.findRequiredView(source, R.id.purpose_type_tv, "field 'purpose_type_tv'");
    target.purpose_type_tv = finder.castView(view, R.id.purpose_type_tv, "field 'purpose_type_tv'");
    view = finder.findRequiredView(source, R.id.con_receipt_use_tv, "field 'con_receipt_use_tv'");
    target.con_receipt_use_tv = finder.castView(view, R.id.con_receipt_use_tv, "field 'con_receipt_use_tv'");
    view = finder.findRequiredView(source, R.id.con_special_tv, "field 'con_special_tv'");
    target.con_special_tv = finder.castView(view, R.id.con_special_tv, "field 'con_special_tv'");
    view = finder.findRequiredView(source, R.id.con_tax_rate_tv, "field 'con_tax_rate_tv'");
    target.con_tax_rate_tv = finder.castView(view, R.id.con_tax_rate_tv, "field 'con_tax_rate_tv'");
    view = finder.findRequiredView(source, R.id.con_tax_amount_tv, "field 'con_tax_amount_tv'");
    target.con_tax_amount_tv = finder.castView(view, R.id.con_tax_amount_tv, "field 'con_tax_amount_tv'");
    view = finder.findRequiredView(source, R.id.con_place, "field 'con_place'");
    target.con_place = finder.castView(view, R.id.con_place, "field 'con_place'");
    view = finder.findRequiredView(source, R.id.con_divider2, "field 'con_divider2'");
    // con_divider2 is assigned the found View without castView, so its field must be of type View
    // or a supertype for this line to compile.
    target.con_divider2 = view;
    // conMoney_edit, et_content and content follow the same required lookup and cast; if one is
    // missing, bind stops at that point and the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.conMoney_edit, "field 'conMoney_edit'");
    target.conMoney_edit = finder.castView(view, R.id.conMoney_edit, "field 'conMoney_edit'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // From here on the views only take clicks; no field keeps them, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.layout_camera, "method 'showPhotoImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showPhotoImage();
      }
    });
    view = finder.findRequiredView(source, R.id.receipt_type_layout, "method 'selectReceiptInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectReceiptInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.con_use_layout, "method 'selectReceiptUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectReceiptUse();
      }
    });
    view = finder.findRequiredView(source, R.id.con_adv_back, "method 'backToHomePager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backToHomePager();
      }
    });
    view = finder.findRequiredView(source, R.id.con_record_layout, "method 'saveInfo'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap here does not run saveInfo twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveInfo();
      }
    });
    // saveAndReNote sits on its own view, separate from saveInfo, so which save path runs depends
    // only on the view tapped.
    view = finder.findRequiredView(source, R.id.con_save_layout, "method 'saveAndReNote'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveAndReNote();
      }
    });
    view = finder.findRequiredView(source, R.id.receipt_layout, "method 'showReceiptInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showReceiptInfo();
      }
    });
  }

  /**
   * Nulls all twenty-six fields that bind assigned, in the same order, so the activity keeps no
   * views afterwards; a field added to bind needs a matching line here. Views that only got
   * listeners were never stored and need no clearing.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tvTitle = null;
    target.con_image = null;
    target.con_fare_type = null;
    target.middle_pl_tv = null;
    target.con_type = null;
    target.start_pl_tv = null;
    target.end_pl_tv = null;
    target.start_tm_tv = null;
    target.end_tm_tv = null;
    target.middle_tm_tv = null;
    target.con_recycler = null;
    target.receipt_info_all = null;
    target.coninfo_image = null;
    target.receipt_type_tv = null;
    target.receipt_detail_layout = null;
    target.purpose_type_tv = null;
    target.con_receipt_use_tv = null;
    target.con_special_tv = null;
    target.con_tax_rate_tv = null;
    target.con_tax_amount_tv = null;
    target.con_place = null;
    target.con_divider2 = null;
    target.conMoney_edit = null;
    target.et_content = null;
    target.content = null;
  }
}

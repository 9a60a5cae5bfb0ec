/*
 * Wires UserInfoActivity to its layout. bind looks up each required view by resource id, casts it
 * to the type of the matching activity field and stores it there. It then attaches click listeners
 * that forward taps to the activity's handler methods. The yiqianbao_account row gets both a field
 * and a listener, while the change rows and the toolbar's left button get only listeners. unbind
 * later clears the fields so the activity no longer holds the views.
 */
package com.pingan.caiku.main.my.userinfo;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

/**
 * The type parameter lets the binder write the package-private fields and call the handlers of
 * UserInfoActivity or any subclass of it.
 */
public class UserInfoActivity$$ViewBinder<T extends com.pingan.caiku.main.my.userinfo.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted description in its
   * message if the id is absent, and castView, which fails if the view is not of the field's type.
   * Fields are assigned in the order listed, so a failure leaves earlier fields set and later ones
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.tv_account_number, "field 'tvAccountNumber'");
    target.tvAccountNumber = finder.castView(view, R.id.tv_account_number, "field 'tvAccountNumber'");
    view = finder.findRequiredView(source, R.id.tv_boss, "field 'tvBoss'");
    target.tvBoss = finder.castView(view, R.id.tv_boss, "field 'tvBoss'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.ll_job, "field 'llJob'");
    target.llJob = finder.castView(view, R.id.ll_job, "field 'llJob'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_yqb_status, "field 'tv_yqb_status'");
    target.tv_yqb_status = finder.castView(view, R.id.tv_yqb_status, "field 'tv_yqb_status'");
    // The description names both the field and the method because this one view serves both; the
    // same view object then receives the click listener below.
    view = finder.findRequiredView(source, R.id.yiqianbao_account, "field 'raYiqianbao_account' and method 'onChangeYiQiBaoClick'");
    target.raYiqianbao_account = finder.castView(view, R.id.yiqianbao_account, "field 'raYiqianbao_account'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangeYiQiBaoClick();
      }
    });
    // The change rows are looked up only to attach listeners; no field keeps them, which is why
    // unbind does not touch them.
    view = finder.findRequiredView(source, R.id.v_change_name, "method 'onChangeNameClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangeNameClick();
      }
    });
    view = finder.findRequiredView(source, R.id.v_change_sex, "method 'onChangeSexClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangeSexClick();
      }
    });
    view = finder.findRequiredView(source, R.id.v_change_phone, "method 'onChangePhoneClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangePhoneClick();
      }
    });
    view = finder.findRequiredView(source, R.id.v_change_email, "method 'onChangeEmailClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangeEmailClick();
      }
    });
    view = finder.findRequiredView(source, R.id.v_change_id, "method 'onChangeIdClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangeIdClick();
      }
    });
    view = finder.findRequiredView(source, R.id.v_change_account, "method 'onChangeAccountClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangeAccountClick();
      }
    });
    // The toolbar's left button routes to onToolbarLeftButtonClick, which performs the back press.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onToolbarLeftButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onToolbarLeftButtonClick();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the views can be released while
   * the activity object lives on; listeners already set on the views are not removed.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvId = null;
    target.tvAccountNumber = null;
    target.tvBoss = null;
    target.tvLevel = null;
    target.llJob = null;
    target.toolbar = null;
    target.tv_yqb_status = null;
    target.raYiqianbao_account = null;
  }
}

/*
 * Fills each view field of the adapter's ViewHolder from an inflated row by resource id, and
 * clears those fields again. Every lookup is optional because the same holder serves the header,
 * footer and claim layouts, and each layout carries only some of these ids. ivSearch, vItem and
 * vMenu are kept as plain View, while the others go through castView to their declared widget
 * type.
 */
package com.pingan.caiku.main.fragment.reimbursement;

import android.view.View;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class ReimbursementRecyclerAdapter$ViewHolder$$ViewBinder<T extends ReimbursementRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.iv_search, null);
    target.ivSearch = view;
    view = finder.findOptionalView(source, R.id.tv_type, null);
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findOptionalView(source, R.id.tv_code, null);
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findOptionalView(source, R.id.tv_status, null);
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findOptionalView(source, R.id.tv_content, null);
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findOptionalView(source, R.id.tv_date, null);
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findOptionalView(source, R.id.tv_name, null);
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findOptionalView(source, R.id.tv_load_more, null);
    target.tvLoadMore = finder.castView(view, R.id.tv_load_more, "field 'tvLoadMore'");
    view = finder.findOptionalView(source, R.id.tv_value, null);
    target.tvValue = finder.castView(view, R.id.tv_value, "field 'tvValue'");
    view = finder.findOptionalView(source, R.id.ll_item, null);
    target.vItem = view;
    view = finder.findOptionalView(source, R.id.btn_recall, null);
    target.btnRecall = finder.castView(view, R.id.btn_recall, "field 'btnRecall'");
    view = finder.findOptionalView(source, R.id.btn_delete, null);
    target.btnDelete = finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
    view = finder.findOptionalView(source, R.id.ll_menu, null);
    target.vMenu = view;
  }

  /**
   * Sets the same thirteen fields back to null so the holder no longer references the row's views.
   * It must list every field that bind assigns.
   */
  @Override
  public void unbind(T target) {
    target.ivSearch = null;
    target.tvType = null;
    target.tvCode = null;
    target.tvStatus = null;
    target.tvContent = null;
    target.tvDate = null;
    target.tvName = null;
    target.tvLoadMore = null;
    target.tvValue = null;
    target.vItem = null;
    target.btnRecall = null;
    target.btnDelete = null;
    target.vMenu = null;
  }
}

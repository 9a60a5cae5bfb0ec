/*
 * Binds a MagicMirrorPersonalFragment's view fields to views looked up by resource id, and clears
 * them again. bind looks up each id in source through the finder. It then either casts the view to
 * the field's declared type (TextView, PieChartView or ImageView) or stores it as a plain View.
 * unbind sets each of the same 34 fields back to null. The two methods have to cover the same
 * fields, and bind has to run before the fragment touches any of them.
 */
package com.pingan.caiku.main.my.magicmirror.persional;

import android.view.View;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

/**
 * Typed on T so that one binder serves the fragment and any subclass of it. It writes the target's
 * package-visible fields directly, which is why it sits in the fragment's package.
 */
public class MagicMirrorPersonalFragment$$ViewBinder<T extends MagicMirrorPersonalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception naming the description string when an id is absent
   * from source. The lookups run in order, so a layout missing one id stops binding there: earlier
   * fields are already set and later ones stay untouched.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each value is consumed by the next
    // assignment before it is overwritten.
    View view;
    view = finder.findRequiredView(source, R.id.tv_value_none, "field 'tvNoneText'");
    // castView converts to the field's declared type, here TextView, and reports the same field
    // description if the view under that id has a different type.
    target.tvNoneText = finder.castView(view, R.id.tv_value_none, "field 'tvNoneText'");
    view = finder.findRequiredView(source, R.id.pie, "field 'pieView'");
    target.pieView = finder.castView(view, R.id.pie, "field 'pieView'");
    view = finder.findRequiredView(source, R.id.iv_pie_none, "field 'ivPieNone'");
    target.ivPieNone = finder.castView(view, R.id.iv_pie_none, "field 'ivPieNone'");
    view = finder.findRequiredView(source, R.id.ll_table_title, "field 'vTableTitle'");
    // Rows, titles and dividers that the fragment only shows or hides need no cast, so the raw
    // View is stored as found.
    target.vTableTitle = view;
    view = finder.findRequiredView(source, R.id.ll_table_line_1, "field 'vTableLine1'");
    target.vTableLine1 = view;
    view = finder.findRequiredView(source, R.id.ll_table_line_2, "field 'vTableLine2'");
    target.vTableLine2 = view;
    view = finder.findRequiredView(source, R.id.ll_table_line_3, "field 'vTableLine3'");
    target.vTableLine3 = view;
    view = finder.findRequiredView(source, R.id.ll_table_line_4, "field 'vTableLine4'");
    target.vTableLine4 = view;
    view = finder.findRequiredView(source, R.id.v_bottom_line, "field 'vBottomLine'");
    target.vBottomLine = view;
    view = finder.findRequiredView(source, R.id.tv_pie_title, "field 'vPieTitle'");
    target.vPieTitle = view;
    view = finder.findRequiredView(source, R.id.tv_plane_percent, "field 'tvPlanePercent'");
    target.tvPlanePercent = finder.castView(view, R.id.tv_plane_percent, "field 'tvPlanePercent'");
    view = finder.findRequiredView(source, R.id.tv_plane_value, "field 'tvPlaneValue'");
    target.tvPlaneValue = finder.castView(view, R.id.tv_plane_value, "field 'tvPlaneValue'");
    view = finder.findRequiredView(source, R.id.tv_plane_count, "field 'tvPlaneCount'");
    target.tvPlaneCount = finder.castView(view, R.id.tv_plane_count, "field 'tvPlaneCount'");
    view = finder.findRequiredView(source, R.id.tv_plane_compare, "field 'tvPlaneCompare'");
    target.tvPlaneCompare = finder.castView(view, R.id.tv_plane_compare, "field 'tvPlaneCompare'");
    view = finder.findRequiredView(source, R.id.tv_hotel_percent, "field 'tvHotelPercent'");
    target.tvHotelPercent = finder.castView(view, R.id.tv_hotel_percent, "field 'tvHotelPercent'");
    view = finder.findRequiredView(source, R.id.tv_hotel_value, "field 'tvHotelValue'");
    target.tvHotelValue = finder.castView(view, R.id.tv_hotel_value, "field 'tvHotelValue'");
    view = finder.findRequiredView(source, R.id.tv_hotel_count, "field 'tvHotelCount'");
    target.tvHotelCount = finder.castView(view, R.id.tv_hotel_count, "field 'tvHotelCount'");
    view = finder.findRequiredView(source, R.id.tv_hotel_compare, "field 'tvHotelCompare'");
    target.tvHotelCompare = finder.castView(view, R.id.tv_hotel_compare, "field 'tvHotelCompare'");
    view = finder.findRequiredView(source, R.id.tv_car_percent, "field 'tvCarPercent'");
    target.tvCarPercent = finder.castView(view, R.id.tv_car_percent, "field 'tvCarPercent'");
    view = finder.findRequiredView(source, R.id.tv_car_value, "field 'tvCarValue'");
    target.tvCarValue = finder.castView(view, R.id.tv_car_value, "field 'tvCarValue'");
    view = finder.findRequiredView(source, R.id.tv_car_count, "field 'tvCarCount'");
    target.tvCarCount = finder.castView(view, R.id.tv_car_count, "field 'tvCarCount'");
    view = finder.findRequiredView(source, R.id.tv_car_compare, "field 'tvCarCompare'");
    target.tvCarCompare = finder.castView(view, R.id.tv_car_compare, "field 'tvCarCompare'");
    view = finder.findRequiredView(source, R.id.tv_other_percent, "field 'tvOtherPercent'");
    target.tvOtherPercent = finder.castView(view, R.id.tv_other_percent, "field 'tvOtherPercent'");
    view = finder.findRequiredView(source, R.id.tv_other_value, "field 'tvOtherValue'");
    target.tvOtherValue = finder.castView(view, R.id.tv_other_value, "field 'tvOtherValue'");
    view = finder.findRequiredView(source, R.id.tv_other_count, "field 'tvOtherCount'");
    target.tvOtherCount = finder.castView(view, R.id.tv_other_count, "field 'tvOtherCount'");
    view = finder.findRequiredView(source, R.id.tv_other_compare, "field 'tvOtherCompare'");
    target.tvOtherCompare = finder.castView(view, R.id.tv_other_compare, "field 'tvOtherCompare'");
    view = finder.findRequiredView(source, R.id.tv_plane_name, "field 'tvPlaneName'");
    target.tvPlaneName = finder.castView(view, R.id.tv_plane_name, "field 'tvPlaneName'");
    view = finder.findRequiredView(source, R.id.tv_hotel_name, "field 'tvHotelName'");
    target.tvHotelName = finder.castView(view, R.id.tv_hotel_name, "field 'tvHotelName'");
    view = finder.findRequiredView(source, R.id.tv_car_name, "field 'tvCarName'");
    target.tvCarName = finder.castView(view, R.id.tv_car_name, "field 'tvCarName'");
    view = finder.findRequiredView(source, R.id.tv_other_name, "field 'tvOtherName'");
    target.tvOtherName = finder.castView(view, R.id.tv_other_name, "field 'tvOtherName'");
    // The four tmp_line ids map in order to the plane, hotel, car and other divider fields,
    // matching table rows 1 to 4.
    view = finder.findRequiredView(source, R.id.tmp_line_1, "field 'vLinePlane'");
    target.vLinePlane = view;
    view = finder.findRequiredView(source, R.id.tmp_line_2, "field 'vLineHotel'");
    target.vLineHotel = view;
    view = finder.findRequiredView(source, R.id.tmp_line_3, "field 'vLineCar'");
    target.vLineCar = view;
    view = finder.findRequiredView(source, R.id.tmp_line_4, "field 'vLineOther'");
    target.vLineOther = view;
  }

  /**
   * Drops every reference taken in bind, so the target no longer holds its views. After this any
   * access to these fields gets null, so it should happen only once the fragment no longer uses
   * them.
   */
  @Override
  public void unbind(T target) {
    target.tvNoneText = null;
    target.pieView = null;
    target.ivPieNone = null;
    target.vTableTitle = null;
    target.vTableLine1 = null;
    target.vTableLine2 = null;
    target.vTableLine3 = null;
    target.vTableLine4 = null;
    target.vBottomLine = null;
    target.vPieTitle = null;
    target.tvPlanePercent = null;
    target.tvPlaneValue = null;
    target.tvPlaneCount = null;
    target.tvPlaneCompare = null;
    target.tvHotelPercent = null;
    target.tvHotelValue = null;
    target.tvHotelCount = null;
    target.tvHotelCompare = null;
    target.tvCarPercent = null;
    target.tvCarValue = null;
    target.tvCarCount = null;
    target.tvCarCompare = null;
    target.tvOtherPercent = null;
    target.tvOtherValue = null;
    target.tvOtherCount = null;
    target.tvOtherCompare = null;
    target.tvPlaneName = null;
    target.tvHotelName = null;
    target.tvCarName = null;
    target.tvOtherName = null;
    target.vLinePlane = null;
    target.vLineHotel = null;
    target.vLineCar = null;
    target.vLineOther = null;
  }
}

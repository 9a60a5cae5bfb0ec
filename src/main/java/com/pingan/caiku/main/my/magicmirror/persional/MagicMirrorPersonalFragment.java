/*
 * Shows the personal expense report: a pie chart plus a four-row table for plane, hotel, car and
 * other spending. When the activity is created, the fragment builds its presenter with a new
 * model, hides all table rows and dividers, and asks the presenter to query. The presenter answers
 * through onQuerySuccess or onQueryFailed. onQuerySuccess drops the first bean, fills the row
 * matching each remaining bean's source code, picks an up or down arrow for last month's change,
 * and hands the chart a color-to-share map built with getColor. A null, empty or one-item result
 * and any failed request all end in setNoneData, which swaps chart and table for the empty-state
 * text and image.
 */
package com.pingan.caiku.main.my.magicmirror.persional;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.view.PieChartView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>功   能:</b>魔镜-个人-费用报表<br>
 */
public class MagicMirrorPersonalFragment extends BaseFragment implements MagicMirrorPersonalContract.View {
    /**
     * Created in onActivityCreated, so it is null before then; the presenter keeps this fragment
     * as its view.
     */
    private MagicMirrorPersonalContract.Presenter presenter;
    /**
     * These codes are compared with each bean's getSourceCode in both switches and in getColor.
     * Any code other than the first three, CONSUME included, falls into the other row and the
     * other color.
     */
    public static final String CODE_PLANE = "TICKET";
    public static final String CODE_HOTEL = "HOTEL";
    public static final String CODE_CAR = "CAR";
    public static final String CODE_OTHER = "CONSUME";//其他

    @Bind(R.id.tv_value_none) TextView tvNoneText;
    @Bind(R.id.pie) PieChartView pieView;
    @Bind(R.id.iv_pie_none) ImageView ivPieNone;
    /**
     * Table title, four rows and bottom line; rows 1 to 4 belong to plane, hotel, car and other,
     * in the order of the switch in onQuerySuccess.
     */
    @Bind(R.id.ll_table_title) View vTableTitle;
    @Bind(R.id.ll_table_line_1) View vTableLine1;
    @Bind(R.id.ll_table_line_2) View vTableLine2;
    @Bind(R.id.ll_table_line_3) View vTableLine3;
    @Bind(R.id.ll_table_line_4) View vTableLine4;
    @Bind(R.id.v_bottom_line) View vBottomLine;
    @Bind(R.id.tv_pie_title) View vPieTitle;
    @Bind(R.id.tv_plane_percent) TextView tvPlanePercent;
    @Bind(R.id.tv_plane_value) TextView tvPlaneValue;
    @Bind(R.id.tv_plane_count) TextView tvPlaneCount;
    @Bind(R.id.tv_plane_compare) TextView tvPlaneCompare;
    @Bind(R.id.tv_hotel_percent) TextView tvHotelPercent;
    @Bind(R.id.tv_hotel_value) TextView tvHotelValue;
    @Bind(R.id.tv_hotel_count) TextView tvHotelCount;
    @Bind(R.id.tv_hotel_compare) TextView tvHotelCompare;
    @Bind(R.id.tv_car_percent) TextView tvCarPercent;
    @Bind(R.id.tv_car_value) TextView tvCarValue;
    @Bind(R.id.tv_car_count) TextView tvCarCount;
    @Bind(R.id.tv_car_compare) TextView tvCarCompare;
    @Bind(R.id.tv_other_percent) TextView tvOtherPercent;
    @Bind(R.id.tv_other_value) TextView tvOtherValue;
    @Bind(R.id.tv_other_count) TextView tvOtherCount;
    @Bind(R.id.tv_other_compare) TextView tvOtherCompare;
    @Bind(R.id.tv_plane_name) TextView tvPlaneName;
    @Bind(R.id.tv_hotel_name) TextView tvHotelName;
    @Bind(R.id.tv_car_name) TextView tvCarName;
    @Bind(R.id.tv_other_name) TextView tvOtherName;
    /**
     * Dividers paired with rows 1 to 4; each is shown together with its row.
     */
    @Bind(R.id.tmp_line_1) View vLinePlane;
    @Bind(R.id.tmp_line_2) View vLineHotel;
    @Bind(R.id.tmp_line_3) View vLineCar;
    @Bind(R.id.tmp_line_4) View vLineOther;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_magic_mirror_personal, inflater, container, false);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //mvp
        presenter = new MagicMirrorPersonalPresenter(new MagicMirrorPersonalModel(), this);

        // initView must run before queryData so that every row starts hidden; onQuerySuccess then
        // reveals only the rows whose source codes came back.
        initView();

        // Starts the request; results come back asynchronously through onQuerySuccess or
        // onQueryFailed.
        presenter.queryData();
    }

    /**
     * Hides the four rows and their dividers but leaves the title, chart and bottom line as laid
     * out.
     */
    private void initView() {
        vTableLine1.setVisibility(View.GONE);
        vTableLine2.setVisibility(View.GONE);
        vTableLine3.setVisibility(View.GONE);
        vTableLine4.setVisibility(View.GONE);

        vLinePlane.setVisibility(View.GONE);
        vLineHotel.setVisibility(View.GONE);
        vLineCar.setVisibility(View.GONE);
        vLineOther.setVisibility(View.GONE);
    }

    /**
     * Empty state shared by a too-short result and a failed request: it hides chart, table, titles
     * and dividers and shows the placeholder text and image.
     */
    private void setNoneData() {
        pieView.setVisibility(View.GONE);

        vTableTitle.setVisibility(View.GONE);
        vTableLine1.setVisibility(View.GONE);
        vTableLine2.setVisibility(View.GONE);
        vTableLine3.setVisibility(View.GONE);
        vTableLine4.setVisibility(View.GONE);
        vBottomLine.setVisibility(View.GONE);
        vPieTitle.setVisibility(View.GONE);

        vLinePlane.setVisibility(View.GONE);
        vLineHotel.setVisibility(View.GONE);
        vLineCar.setVisibility(View.GONE);
        vLineOther.setVisibility(View.GONE);

        tvNoneText.setVisibility(View.VISIBLE);
        ivPieNone.setVisibility(View.VISIBLE);
    }

    @Override public void onQuerySuccess(List<MagicMirrorPersonalBean> beanList) {
        // At least two beans are needed because the first is discarded. For example, a list of 3
        // fills up to 2 rows, while null, an empty list or a single bean shows the empty state.
        if (beanList != null && beanList.size() > 1) {
            // Removes from the list that was passed in, so the caller's list is changed.
            beanList.remove(0); //第一项不显示

            // Keyed by color, so insertion order decides slice order. Two beans that map to the
            // same color, such as two different unrecognised codes, leave only the later share.
            Map<Integer, Float> data = new LinkedHashMap<>();
            for (MagicMirrorPersonalBean bean : beanList) {
                // Only positive shares enter the chart; the table row below is still filled for
                // zero or negative values.
                if (bean.getMonthtion() > 0)
                    data.put(getColor(bean.getSourceCode()), (float) bean.getMonthtion());

                // Reset for each bean so that a row with no arrow ends with null here.
                Drawable drawable = null;
                // Switching on a String requires a non-null source code; a null code throws
                // NullPointerException.
                switch (bean.getSourceCode()) {
                    case CODE_PLANE:
                        vTableLine1.setVisibility(View.VISIBLE);
                        vLinePlane.setVisibility(View.VISIBLE);
                        tvPlanePercent.setText(getString(R.string.percent_format, bean.getMonthtion()));
                        tvPlaneValue.setText(String.valueOf(bean.getSourceAmount()));
                        tvPlaneCount.setText(String.valueOf(bean.getSourceCount()));
                        // With a zero amount last month, the row shows the fixed 上月为0 text and
                        // gets no arrow. Otherwise it shows the absolute change: an oldmonthtion
                        // of -12.5 prints 12.5 through percent_format and gets the down arrow just
                        // below.
                        tvPlaneCompare.setText(bean.getOldSourceAmount() == 0 ? "上月为0" : getString(R.string.percent_format, Math.abs(bean.getOldmonthtion())));
                        tvPlaneName.setText(bean.getSourceName());
                        if (bean.getOldSourceAmount() != 0) {
                            if (bean.getOldmonthtion() > 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_up);
                            } else if (bean.getOldmonthtion() < 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_down);
                            } else {
                                // A change of exactly zero replaces the percentage with 持平 and
                                // leaves drawable null, so no arrow is shown.
                                tvPlaneCompare.setText("持平");
                            }
                        }
                        break;
                    case CODE_HOTEL:
                        vTableLine2.setVisibility(View.VISIBLE);
                        vLineHotel.setVisibility(View.VISIBLE);
                        tvHotelPercent.setText(getString(R.string.percent_format, bean.getMonthtion()));
                        tvHotelValue.setText(String.valueOf(bean.getSourceAmount()));
                        tvHotelCount.setText(String.valueOf(bean.getSourceCount()));
                        tvHotelCompare.setText(bean.getOldSourceAmount() == 0 ? "上月为0" : getString(R.string.percent_format, Math.abs(bean.getOldmonthtion())));
                        tvHotelName.setText(bean.getSourceName());
                        if (bean.getOldSourceAmount() != 0) {
                            if (bean.getOldmonthtion() > 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_up);
                            } else if (bean.getOldmonthtion() < 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_down);
                            } else {
                                tvHotelCompare.setText("持平");
                            }
                        }
                        break;
                    case CODE_CAR:
                        vTableLine3.setVisibility(View.VISIBLE);
                        vLineCar.setVisibility(View.VISIBLE);
                        tvCarPercent.setText(getString(R.string.percent_format, bean.getMonthtion()));
                        tvCarValue.setText(String.valueOf(bean.getSourceAmount()));
                        tvCarCount.setText(String.valueOf(bean.getSourceCount()));
                        tvCarCompare.setText(bean.getOldSourceAmount() == 0 ? "上月为0" : getString(R.string.percent_format, Math.abs(bean.getOldmonthtion())));
                        tvCarName.setText(bean.getSourceName());
                        if (bean.getOldSourceAmount() != 0) {
                            if (bean.getOldmonthtion() > 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_up);
                            } else if (bean.getOldmonthtion() < 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_down);
                            } else {
                                tvCarCompare.setText("持平");
                            }
                        }
                        break;
                    default:
                        // Serves CODE_OTHER and every unrecognised code, so several such beans
                        // write to the same row and the last one wins.
                        vTableLine4.setVisibility(View.VISIBLE);
                        vLineOther.setVisibility(View.VISIBLE);
                        tvOtherPercent.setText(getString(R.string.percent_format, bean.getMonthtion()));
                        tvOtherValue.setText(String.valueOf(bean.getSourceAmount()));
                        tvOtherCount.setText(String.valueOf(bean.getSourceCount()));
                        tvOtherCompare.setText(bean.getOldSourceAmount() == 0 ? "上月为0" : getString(R.string.percent_format, Math.abs(bean.getOldmonthtion())));
                        tvOtherName.setText(bean.getSourceName());
                        if (bean.getOldSourceAmount() != 0) {
                            if (bean.getOldmonthtion() > 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_up);
                            } else if (bean.getOldmonthtion() < 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_down);
                            } else {
                                tvOtherCompare.setText("持平");
                            }
                        }
                        break;
                }
                if (null != drawable) {  // 设置图片大小
                    // setCompoundDrawables draws nothing useful without bounds, so the drawable is
                    // sized to its minimum width and height first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                // 设置图片到TextView中
                switch (bean.getSourceCode()) {
                    case CODE_PLANE:
                        // Passing a null drawable clears any arrow left from an earlier result, so
                        // rows with no change show no icon.
                        tvPlaneCompare.setCompoundDrawables(drawable, null, null, null);
                        break;
                    case CODE_HOTEL:
                        tvHotelCompare.setCompoundDrawables(drawable, null, null, null);
                        break;
                    case CODE_CAR:
                        tvCarCompare.setCompoundDrawables(drawable, null, null, null);
                        break;
                    default:
                        tvOtherCompare.setCompoundDrawables(drawable, null, null, null);
                        break;
                }
            }
            // The chart receives the map even when it is empty, for example when every share is
            // zero or less.
            pieView.setData(data);
        } else {
            setNoneData();
        }
    }

    /**
     * Returns the resolved color value, not a resource id, for use as a chart key. Unknown codes
     * get the other color, matching the default table row.
     */
    @ColorInt private int getColor(String sourceCode) {
        int resId;
        switch (sourceCode) {
            case CODE_PLANE:
                resId = getResources().getColor(R.color.pie_plane);
                break;
            case CODE_HOTEL:
                resId = getResources().getColor(R.color.pie_hotel);
                break;
            case CODE_CAR:
                resId = getResources().getColor(R.color.pie_car);
                break;
            default:
                resId = getResources().getColor(R.color.pie_other);
                break;
        }
        return resId;
    }

    /**
     * Shows the message the presenter passes, which is either the server's errMsg or a fixed text,
     * then falls back to the empty state.
     */
    @Override public void onQueryFailed(String errMsg) {
        toast(errMsg);
        setNoneData();
    }
}

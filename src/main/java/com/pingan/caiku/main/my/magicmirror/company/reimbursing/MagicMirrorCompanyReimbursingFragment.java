/*
 * Shows a company reimbursement breakdown: a pie chart, a summary for the year, this month and
 * last month, and a table with one row each for TICKET, HOTEL, CAR and every other source code.
 * onActivityCreated builds a presenter from a model and this fragment, hides all category rows,
 * then asks the presenter to query. The presenter answers through onQueryDataSuccess or
 * onQueryDataFailed. On success the first bean fills the summary, each later bean reveals and
 * fills the row chosen by its source code, and positive shares become pie slices. On failure, or
 * when no category bean arrives, setNoneData swaps the chart and table for placeholder views.
 */
package com.pingan.caiku.main.my.magicmirror.company.reimbursing;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.view.PieChartView;
import com.pingan.caiku.main.my.magicmirror.persional.MagicMirrorPersonalBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 魔镜：魔镜报销开销
 */
public class MagicMirrorCompanyReimbursingFragment extends BaseFragment implements MagicMirrorCompanyReimbursingContract.View {
    /**
     * Pie chart fed a map from slice color to share; only categories whose share is above zero get
     * a slice.
     */
    @Bind(R.id.pie)
    PieChartView pieView;
    @Bind(R.id.tv_year)
    TextView tvYear;
    @Bind(R.id.tv_year_value)
    TextView tvYearValue;
    @Bind(R.id.tv_year_count)
    TextView tvYearCount;
    @Bind(R.id.tv_month)
    TextView tvMonth;
    @Bind(R.id.tv_month_value)
    TextView tvMonthValue;
    @Bind(R.id.tv_month_count)
    TextView tvMonthCount;
    @Bind(R.id.tv_last_month)
    TextView tvLastMonth;
    @Bind(R.id.tv_last_month_value)
    TextView tvLastMonthValue;
    @Bind(R.id.tv_last_month_count)
    TextView tvLastMonthCount;
    @Bind(R.id.tv_plane_percent)
    TextView tvPlanePercent;
    @Bind(R.id.tv_hotel_percent)
    TextView tvHotelPercent;
    @Bind(R.id.tv_car_percent)
    TextView tvCarPercent;
    @Bind(R.id.tv_other_percent)
    TextView tvOtherPercent;
    @Bind(R.id.tv_plane_name)
    TextView tvPlaneName;
    @Bind(R.id.tv_hotel_name)
    TextView tvHotelName;
    @Bind(R.id.tv_car_name)
    TextView tvCarName;
    @Bind(R.id.tv_other_name)
    TextView tvOtherName;
    @Bind(R.id.tv_plane_value)
    TextView tvPlaneValue;
    @Bind(R.id.tv_hotel_value)
    TextView tvHotelValue;
    @Bind(R.id.tv_car_value)
    TextView tvCarValue;
    @Bind(R.id.tv_other_value)
    TextView tvOtherValue;
    @Bind(R.id.tv_plane_count)
    TextView tvPlaneCount;
    @Bind(R.id.tv_hotel_count)
    TextView tvHotelCount;
    @Bind(R.id.tv_car_count)
    TextView tvCarCount;
    @Bind(R.id.tv_other_count)
    TextView tvOtherCount;
    @Bind(R.id.tv_plane_compare)
    TextView tvPlaneCompare;
    @Bind(R.id.tv_hotel_compare)
    TextView tvHotelCompare;
    @Bind(R.id.tv_car_compare)
    TextView tvCarCompare;
    @Bind(R.id.tv_other_compare)
    TextView tvOtherCompare;
    /**
     * Placeholder views made visible only by setNoneData, in place of the chart, the table and the
     * summary values.
     */
    @Bind(R.id.iv_pie_none)
    View ivPieNone;
    @Bind(R.id.tv_list_none)
    View tvListNone;
    @Bind(R.id.v_line_1)
    View vLine1;
    @Bind(R.id.v_line_2)
    View vLine2;
    @Bind(R.id.v_line_4)
    View vLine4;
    @Bind(R.id.ll_table_title)
    View llTableTitle;
    @Bind(R.id.ll_data_1)
    View llData1;
    @Bind(R.id.ll_data_2)
    View llData2;
    @Bind(R.id.ll_data_3)
    View llData3;
    @Bind(R.id.tv_page_title)
    View tvPageTitle;
    /**
     * Each table line wraps one category row; initView hides it and only a bean of that category
     * shows it again, so categories absent from the response stay hidden.
     */
    @Bind(R.id.ll_table_line_1)
    View vTableLine1;
    @Bind(R.id.ll_table_line_2)
    View vTableLine2;
    @Bind(R.id.ll_table_line_3)
    View vTableLine3;
    @Bind(R.id.ll_table_line_4)
    View vTableLine4;
    /**
     * Separators under each category row, toggled together with the matching table line.
     */
    @Bind(R.id.tmp_line_1)
    View vLinePlane;
    @Bind(R.id.tmp_line_2)
    View vLineHotel;
    @Bind(R.id.tmp_line_3)
    View vLineCar;
    @Bind(R.id.tmp_line_4)
    View vLineOther;
    @Bind(R.id.tv_value_none)
    View tvValueNone;
    /**
     * Assigned in onActivityCreated and null until then.
     */
    private MagicMirrorCompanyReimbursingContract.Presenter presenter;


    /**
     * Hides the chart, summary lines, table header, data rows and all four category rows with
     * their separators, then shows the three placeholders.
     */
    private void setNoneData() {
        pieView.setVisibility(View.GONE);
        vLine1.setVisibility(View.GONE);
        vLine2.setVisibility(View.GONE);
        vLine4.setVisibility(View.GONE);
        llTableTitle.setVisibility(View.GONE);
        llData1.setVisibility(View.GONE);
        llData2.setVisibility(View.GONE);
        llData3.setVisibility(View.GONE);
        tvPageTitle.setVisibility(View.GONE);
        vTableLine1.setVisibility(View.GONE);
        vTableLine2.setVisibility(View.GONE);
        vTableLine3.setVisibility(View.GONE);
        vTableLine4.setVisibility(View.GONE);
        vLinePlane.setVisibility(View.GONE);
        vLineHotel.setVisibility(View.GONE);
        vLineCar.setVisibility(View.GONE);
        vLineOther.setVisibility(View.GONE);
        tvValueNone.setVisibility(View.VISIBLE);
        ivPieNone.setVisibility(View.VISIBLE);
        tvListNone.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_magic_mirror_company_reimbursing;
        return getCreateView(layoutId, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before queryData so the rows are already hidden when a result reveals
        // them; if the presenter answered synchronously, the reverse order would hide rows that
        // had just been filled.
        presenter = new MagicMirrorCompanyReimbursingPresenter(new MagicMirrorCompanyReimbursingModel(), this);
        initView();
        presenter.queryData();
    }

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

    @Override
    public void onQueryDataSuccess(List<MagicMirrorPersonalBean> beanList) {
        // A list of one bean holds only the summary and no category, so it is treated the same as
        // null or empty.
        if (beanList == null || beanList.size() <= 1) {
            setNoneData();
        } else {
            // the first bean carries the year/month summary, the rest are per-category rows
            MagicMirrorPersonalBean titleBean = beanList.get(0);
            // Removing index 0 changes the caller's list itself, so the loop below sees only
            // category beans.
            beanList.remove(0);
            tvYear.setText(getString(R.string.magic_mirror_year_format, titleBean.getCurYearMonthDate()));
            tvYearValue.setText(String.valueOf(titleBean.getYearSourceAmount()));
            tvYearCount.setText(getString(R.string.magic_mirror_value_count_format, titleBean.getYearSourceCount()));

            tvMonth.setText(getString(R.string.magic_mirror_month2month_format, titleBean.getCurMonthDate()));
            tvMonthValue.setText(String.valueOf(titleBean.getSourceAmount()));
            tvMonthCount.setText(getString(R.string.magic_mirror_value_count_format, titleBean.getSourceCount()));

            tvLastMonth.setText(getString(R.string.magic_mirror_month2month_format, titleBean.getOldMonthDate()));
            tvLastMonthValue.setText(String.valueOf(titleBean.getOldSourceAmount()));
            tvLastMonthCount.setText(getString(R.string.magic_mirror_value_count_format, titleBean.getOldSourceCount()));

            // LinkedHashMap keeps the order in which colors first go in, so slices follow response
            // order. Because the key is a color, two beans with the same code, or two beans that
            // both fall into the default group, share one key and the later share replaces the
            // earlier one.
            Map<Integer, Float> data = new LinkedHashMap<>();
            for (MagicMirrorPersonalBean bean : beanList) {
                // A share of zero or less adds no slice, yet the row below is still shown; for
                // example a share of 0 shows the row with 0 percent and leaves the pie without
                // that color.
                if (bean.getMonthtion() > 0) {
                    data.put(getColor(bean.getSourceCode()), (float) bean.getMonthtion());
                }
                // Reset for each bean so an arrow chosen for one category never carries into the
                // next.
                Drawable drawable = null;
                // Any code other than TICKET, HOTEL or CAR fills the single other row, so several
                // such beans overwrite it and the last one wins; a null code throws
                // NullPointerException from a string switch.
                switch (bean.getSourceCode()) {
                    case "TICKET":
                        vTableLine1.setVisibility(View.VISIBLE);
                        vLinePlane.setVisibility(View.VISIBLE);
                        tvPlanePercent.setText(getString(R.string.percent_format, bean.getMonthtion()));
                        tvPlaneValue.setText(getString(R.string.value_format, bean.getSourceAmount()));
                        tvPlaneCount.setText(String.valueOf(bean.getSourceCount()));
                        // When last month's amount is exactly zero the cell shows the text for
                        // "last month was 0" and gets no arrow; otherwise the change is shown
                        // without sign, e.g. -12.5 appears as 12.5 percent and the down arrow
                        // below carries the direction.
                        tvPlaneCompare.setText(bean.getOldSourceAmount() == 0d ?
                                "上月为0" : getString(R.string.percent_format, Math.abs(bean.getOldmonthtion())));
                        tvPlaneName.setText(bean.getSourceName());
                        // Tested on the same zero condition as the text above so text and arrow
                        // agree; a change of exactly 0 replaces the percent with "持平" and leaves
                        // the drawable null.
                        if (bean.getOldSourceAmount() != 0d) {
                            if (bean.getOldmonthtion() > 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_up);
                            } else if (bean.getOldmonthtion() < 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_down);
                            } else {
                                tvPlaneCompare.setText("持平");
                            }
                        }
                        if (drawable != null) {
                            // setCompoundDrawables draws with the drawable's own bounds, so
                            // without setBounds the icon would have empty bounds and not appear.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        }
                        // Called even when the drawable is null, which clears an arrow left from
                        // an earlier result.
                        tvPlaneCompare.setCompoundDrawables(drawable, null, null, null);
                        break;
                    // Same rules as the TICKET branch, applied to the hotel row.
                    case "HOTEL":
                        vTableLine2.setVisibility(View.VISIBLE);
                        vLineHotel.setVisibility(View.VISIBLE);
                        tvHotelPercent.setText(getString(R.string.percent_format, bean.getMonthtion()));
                        tvHotelValue.setText(getString(R.string.value_format, bean.getSourceAmount()));
                        tvHotelCount.setText(String.valueOf(bean.getSourceCount()));
                        tvHotelCompare.setText(bean.getOldSourceAmount() == 0d ?
                                "上月为0" : getString(R.string.percent_format, Math.abs(bean.getOldmonthtion())));
                        tvHotelName.setText(bean.getSourceName());
                        if (bean.getOldSourceAmount() != 0d) {
                            if (bean.getOldmonthtion() > 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_up);
                            } else if (bean.getOldmonthtion() < 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_down);
                            } else {
                                tvHotelCompare.setText("持平");
                            }
                        }
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        }
                        tvHotelCompare.setCompoundDrawables(drawable, null, null, null);
                        break;
                    // Same rules as the TICKET branch, applied to the car row.
                    case "CAR":
                        vTableLine3.setVisibility(View.VISIBLE);
                        vLineCar.setVisibility(View.VISIBLE);
                        tvCarPercent.setText(getString(R.string.percent_format, bean.getMonthtion()));
                        tvCarValue.setText(getString(R.string.value_format, bean.getSourceAmount()));
                        tvCarCount.setText(String.valueOf(bean.getSourceCount()));
                        tvCarCompare.setText(bean.getOldSourceAmount() == 0d ?
                                "上月为0" : getString(R.string.percent_format, Math.abs(bean.getOldmonthtion())));
                        tvCarName.setText(bean.getSourceName());
                        if (bean.getOldSourceAmount() != 0d) {
                            if (bean.getOldmonthtion() > 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_up);
                            } else if (bean.getOldmonthtion() < 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_down);
                            } else {
                                tvCarCompare.setText("持平");
                            }
                        }
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        }
                        tvCarCompare.setCompoundDrawables(drawable, null, null, null);
                        break;
                    // Same rules as the TICKET branch, applied to the shared other row.
                    default:
                        vTableLine4.setVisibility(View.VISIBLE);
                        vLineOther.setVisibility(View.VISIBLE);
                        tvOtherPercent.setText(getString(R.string.percent_format, bean.getMonthtion()));
                        tvOtherValue.setText(getString(R.string.value_format, bean.getSourceAmount()));
                        tvOtherCount.setText(String.valueOf(bean.getSourceCount()));
                        tvOtherCompare.setText(bean.getOldSourceAmount() == 0d ?
                                "上月为0" : getString(R.string.percent_format, Math.abs(bean.getOldmonthtion())));
                        tvOtherName.setText(bean.getSourceName());
                        if (bean.getOldSourceAmount() != 0d) {
                            if (bean.getOldmonthtion() > 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_up);
                            } else if (bean.getOldmonthtion() < 0) {
                                drawable = getResources().getDrawable(R.drawable.icon_percent_down);
                            } else {
                                tvOtherCompare.setText("持平");
                            }
                        }
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        }
                        tvOtherCompare.setCompoundDrawables(drawable, null, null, null);
                        break;
                }
            }
            // Set once after the loop so the chart receives every slice together; the map is empty
            // when no bean has a positive share.
            pieView.setData(data);
        }
    }

    /**
     * Maps a source code to a slice color using the same TICKET, HOTEL, CAR and other grouping as
     * the row switch, so each slice matches the color of its row; every unknown code gets the one
     * other color.
     */
    @ColorInt
    private int getColor(String type) {
        int color;
        switch (type) {
            case "TICKET":
                color = getResources().getColor(R.color.pie_plane);
                break;
            case "HOTEL":
                color = getResources().getColor(R.color.pie_hotel);
                break;
            case "CAR":
                color = getResources().getColor(R.color.pie_car);
                break;
            default:
                color = getResources().getColor(R.color.pie_other);
                break;
        }
        return color;
    }

    /**
     * Shows the message from the presenter, then replaces the chart and table with placeholders.
     */
    @Override
    public void onQueryDataFailed(String errMsg) {
        toast(errMsg);
        setNoneData();
    }
}

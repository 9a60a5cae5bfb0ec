/*
 * Adapter for the company bank list: position 0 is a header built from the first bean, with a
 * balance line, a pie chart and a detail link, and each later position is a row for one bank. The
 * constructor builds the pie data from beans 1 onward. The header and the rows both index
 * COLOR_RES_ARR with (position - 1), so each bank's row swatch matches its pie slice.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.garnonia.caiku.common.util.IntentUtil;
import com.pingan.caiku.R;
import com.pingan.caiku.common.util.ViewUtil;
import com.pingan.caiku.common.view.PieChartView;
import com.pingan.caiku.main.my.magicmirror.company.bank.detail.MagicMirrorCompanyBankDetailActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName MagicMirrorCompanyBankRecyclerAdapter
 * Description: 魔镜-公司-银行Recycler adapter
 */
public class MagicMirrorCompanyBankRecyclerAdapter extends RecyclerView.Adapter<MagicMirrorCompanyBankRecyclerAdapter.ViewHolder> {

    /**
     * Used for resources, strings and starting the detail activity.
     */
    private Context context;

    private List<MagicMirrorCompanyBankBean> dataList;

    /**
     * Pie chart input keyed by resolved color int and valued by the bank's proportion;
     * LinkedHashMap keeps slices in list order. Two banks that map to the same color share one
     * key, so the later bean overwrites the earlier one.
     */
    private Map<Integer, Float> data;

    /**
     * The two view type codes only need to differ; getItemViewType returns one of them and
     * onCreateViewHolder switches on it.
     */
    private static final int TYPE_HEADER = 0x2f6;
    private static final int TYPE_NORMAL = 0x22a;

    public MagicMirrorCompanyBankRecyclerAdapter(Context context, List<MagicMirrorCompanyBankBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.data = new LinkedHashMap<>();

        // Starts at 1 because bean 0 is the header. For example, with a color array of length 3,
        // beans 1 to 3 take colors 0 to 2, and bean 4 wraps back to color 0.
        for (int i = 1; i < dataList.size(); i++) {
            MagicMirrorCompanyBankBean bean = dataList.get(i);

            // A proportion of exactly 1 is also left out, since the test is strictly greater than
            // 1.
            if (bean.getProportion() > 1) //不超过1%的数据，不传入饼状图绘制
                data.put(context.getResources().getColor(MagicMirrorCompanyBankFragment.COLOR_RES_ARR[(i - 1) % MagicMirrorCompanyBankFragment.COLOR_RES_ARR.length]), (float) bean.getProportion().doubleValue());
        }
    }

    /**
     * Unknown view types fall through to the row layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_magic_mirror_company_bank, parent, false);
                break;
            case TYPE_NORMAL:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_magic_mirror_company_bank, parent, false);
                break;
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The same list supplies the header bean at position 0 and the bank beans after it.
        MagicMirrorCompanyBankBean data = dataList.get(position);
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                String valueText = context.getString(R.string.magic_mirror_company_bank_value, data.getBalance());
                SpannableString ss = new SpannableString(valueText);
                // The last two characters of the formatted string get a 13dp size and a color, and
                // everything before them is bold; for a 10-character string, indices 8 and 9 are
                // restyled and 0 to 7 are bolded.
                int start = valueText.length() - 2;
                ss.setSpan(new AbsoluteSizeSpan(ViewUtil.dp2px(context, 13f)), start, valueText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.login_reset_pwd_title)), start, valueText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvValueCount.setMovementMethod(new LinkMovementMethod());
                holder.tvValueCount.setText(ss);

                //设置数据，调用饼状图
                holder.pieView.setData(this.data);

                // A new listener is set on each bind; a tap reports the click to CrashTrail and
                // then opens the bank detail activity.
                holder.tvDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, MagicMirrorCompanyBankRecyclerAdapter.class);
                        IntentUtil.startActivity(context, MagicMirrorCompanyBankDetailActivity.class);
                    }
                });
                break;
            case TYPE_NORMAL:
            default:
                // position - 1 matches the i - 1 used for pie colors in the constructor, so the
                // row at position 1 gets color 0, the same as its slice.
                holder.vColor.setBackgroundColor(context.getResources().getColor(MagicMirrorCompanyBankFragment.COLOR_RES_ARR[(position - 1) % MagicMirrorCompanyBankFragment.COLOR_RES_ARR.length]));
                holder.tvBank.setText(data.getBankName());
                holder.tvValue.setText(holder.itemView.getResources().getString(R.string.value_format, data.getBalance()));
                holder.tvPercent.setText(context.getString(R.string.percent_format, data.getProportion()));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The header counts as an item, so a list of n beans shows one header and n - 1 rows; a
        // null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @Bind(R.id.pie)
        PieChartView pieView;

        @Nullable
        @Bind(R.id.tv_detail)
        View tvDetail;

        @Nullable
        @Bind(R.id.tv_value_count)
        TextView tvValueCount;


        @Nullable
        @Bind(R.id.v_color)
        View vColor;
        @Nullable
        @Bind(R.id.tv_bank_name)
        TextView tvBank;
        @Nullable
        @Bind(R.id.tv_value)
        TextView tvValue;
        @Nullable
        @Bind(R.id.tv_percent)
        TextView tvPercent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

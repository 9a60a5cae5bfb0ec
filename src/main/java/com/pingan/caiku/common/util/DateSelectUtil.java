package com.pingan.caiku.common.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pingan.caiku.common.base.BaseJS;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框
 */
public class DateSelectUtil {
    private static final DateSelectUtil INSTANCE = new DateSelectUtil();

    public static DateSelectUtil getInstance() {
        return INSTANCE;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar date);
    }

    private void show(Context context, final OnDateSelectedListener listener) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar date = Calendar.getInstance();
                date.set(year, month, dayOfMonth);
                listener.onDateSelected(date);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * H5选择日期, 结果 yyyyMMdd 交给 js 回调
     */
    public void selectDate(String flag, Context context, final String callback, final BaseJS js) {
        show(context, new OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar date) {
                js.loadCallback(callback, "\"" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date.getTime()) + "\"");
            }
        });
    }

    /**
     * 选择费用日期, 显示在 textView 并写入 bean.sourceDateStr (yyyy-MM-dd)
     */
    public void selectDate(final TextView textView, Context context, final ConsumeBean.SourceFeeInfosBean bean) {
        show(context, new OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar date) {
                String text = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date.getTime());
                bean.sourceDateStr = text;
                textView.setText(text);
            }
        });
    }
}

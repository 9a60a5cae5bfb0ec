package com.pingan.caiku.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 饼图: 数据为 颜色 → 数值, 各扇区按数值占比绘制
 */
public class PieChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private Map<Integer, Float> data = new LinkedHashMap<>();

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Map<Integer, Float> data) {
        this.data = data == null ? new LinkedHashMap<Integer, Float>() : data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (Float v : data.values()) {
            total += v == null ? 0 : v;
        }
        if (total <= 0) {
            return;
        }
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        float start = -90;
        for (Map.Entry<Integer, Float> e : data.entrySet()) {
            float sweep = (e.getValue() == null ? 0 : e.getValue()) / total * 360;
            paint.setColor(e.getKey());
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}

package com.pingan.caiku.main.my.consume.start;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 消费记录图片网格的间隔线：每个格子四周留出size像素，并以color绘制
 */
public class ConItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size = 0;

    public ConItemDecoration() {
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(size / 2, size / 2, size / 2, size / 2);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int half = size / 2;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft() - half;
            int top = child.getTop() - half;
            int right = child.getRight() + half;
            int bottom = child.getBottom() + half;
            c.drawRect(left, top, right, child.getTop(), paint);
            c.drawRect(left, child.getBottom(), right, bottom, paint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }
}

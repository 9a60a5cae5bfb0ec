package com.garnonia.caiku.widget.view.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView的条目点击监听：单击抬起时找到触点下的条目并回调其位置
 */
public abstract class OnRecyclerItemClickedListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    public OnRecyclerItemClickedListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView recyclerView = mRecyclerView;
                if (recyclerView == null) {
                    return false;
                }
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child == null) {
                    return false;
                }
                // 以用户看到的（最近一次布局的）位置为准
                int position = recyclerView.getChildLayoutPosition(child);
                if (position == RecyclerView.NO_POSITION) {
                    return false;
                }
                onItemClick(child, position);
                return true;
            }
        });
        // 每次单击立即生效，快速点击不同条目不会被当作双击
        mGestureDetector.setOnDoubleTapListener(null);
    }

    public abstract void onItemClick(View child, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mRecyclerView = rv;
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

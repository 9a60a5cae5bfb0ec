/*
 * WebView that can block vertical dragging. When the flag is set, any move event whose Y differs
 * from the last down point is consumed before the WebView's own touch handling sees it. With the
 * flag off, every event goes straight to super.
 */
package com.pingan.caiku.common.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Description:禁止垂直滑动
 */
public class NoVerticalScrollWebView extends WebView {
    public boolean isNoVerticalScroll() {
        return mNoVerticalScroll;
    }

    public void setNoVerticalScroll(boolean noVerticalScroll) {
        this.mNoVerticalScroll = noVerticalScroll;
    }

    /**
     * Public and read through isNoVerticalScroll on each move, so toggling it takes effect on the
     * next event.
     */
    public boolean mNoVerticalScroll;//默认false

    public NoVerticalScrollWebView(Context context) {
        super(context);
    }

    public NoVerticalScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoVerticalScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Y of the most recent ACTION_DOWN, measured against every later move.
     */
    private float mDonwY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDonwY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float mMoveY = event.getY();
                float offsetY = mMoveY - mDonwY;
                // Any nonzero drift counts. Example: down at 100 and a move at 100.5 gives an
                // offset of 0.5, so the move is swallowed; only moves that keep exactly the same Y
                // pass through.
                if (Math.abs(offsetY) > 0) {
                    if (isNoVerticalScroll()) {
                        // Returning true without calling super consumes the event, so the page
                        // does not scroll.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}

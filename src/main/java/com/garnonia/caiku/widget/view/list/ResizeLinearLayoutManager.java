package com.garnonia.caiku.widget.view.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 高度随条目自适应（wrap_content）的LinearLayoutManager
 */
public class ResizeLinearLayoutManager extends LinearLayoutManager {

    public ResizeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}

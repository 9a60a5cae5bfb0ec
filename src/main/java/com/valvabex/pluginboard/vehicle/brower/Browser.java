/*
 * A WebView subclass with no behaviour of its own; each constructor passes its arguments straight
 * to the matching WebView constructor.
 */
package com.valvabex.pluginboard.vehicle.brower;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

class Browser extends WebView {

    public Browser(Context context) {
        super(context);
    }

    public Browser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Browser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

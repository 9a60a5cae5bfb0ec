package com.valvabex.cordova;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Root layout of the container (Cordova's LinearLayoutSoftKeyboardDetect): tells the page when the
 * soft keyboard is shown or hidden, from the change of the measured height.
 */
public class RootLayout extends LinearLayout {

    private int oldHeight = 0;
    private int oldWidth = 0;
    private int screenWidth;
    private int screenHeight;

    public RootLayout(Context context, int width, int height) {
        super(context);
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (oldHeight != 0 && oldHeight != height) {
            if (screenHeight == width) {
                // rotation: width and height swapped
                int tmp = screenHeight;
                screenHeight = screenWidth;
                screenWidth = tmp;
            } else if (width == oldWidth && getContext() instanceof LightCordovaActivity) {
                String event = height > oldHeight ? "hidekeyboard" : "showkeyboard";
                ((LightCordovaActivity) getContext()).execJs("javascript:cordova.fireDocumentEvent('" + event + "');");
            }
        }
        oldHeight = height;
        oldWidth = width;
    }
}

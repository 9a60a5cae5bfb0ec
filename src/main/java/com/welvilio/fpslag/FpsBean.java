/*
 * Pairs a timestamp in microseconds of app uptime with the frames per second estimated for one
 * slow one-second frame window.
 */
package com.welvilio.fpslag;

final class FpsBean {

    public long occurTimeUs;
    public int fpsValue;
    
    public FpsBean(FpsCollector fpsCollector, long occTime, int fps) {

        occurTimeUs = occTime;
        fpsValue = fps;
    }

    @Override
    public final String toString() {

        return "FpsBean [mOccurTimeUs=" + occurTimeUs + ", mFpsValue=" + fpsValue + "]";
    }
}

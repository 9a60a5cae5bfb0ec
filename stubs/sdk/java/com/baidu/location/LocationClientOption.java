package com.baidu.location;

/*
 * Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry): the request options.
 * It keeps what the app sets; only the scan span changes the stand-in's behaviour (0 = locate once).
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;
    boolean openGps;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public int getScanSpan() { return scanSpan; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setLocationNotify(boolean notify) { }
    public void setIsNeedLocationDescribe(boolean need) { }
    public void setIsNeedLocationPoiList(boolean need) { }
    public void setIgnoreKillProcess(boolean ignore) { }
    public void SetIgnoreCacheException(boolean ignore) { }
    public void setEnableSimulateGps(boolean enable) { }
}

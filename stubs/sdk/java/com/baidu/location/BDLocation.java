package com.baidu.location;

/*
 * Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one location result.
 * Only the members the app calls.
 */
public class BDLocation {
    /** Result type of a location that could not be determined (the SDK's "server error / no location"). */
    public static final int TypeServerError = 167;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final String city;

    public BDLocation(int locType, String city) {
        this.locType = locType;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    /** The city, or null when there is no location. */
    public String getCity() {
        return city;
    }
}

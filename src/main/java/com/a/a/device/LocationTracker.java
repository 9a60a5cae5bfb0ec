package com.a.a.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;

import com.brirolin.sdk.util.Logger;
import com.a.a.d.config.NetworkUtils;

public class LocationTracker {
    private Context context;
    private String location;
    private long pingTime;
    private long reportTime;
    private String address;
    private String carrier;
    private long lastRequestTime = 0;
    private LocationUpdater listener = new LocationUpdater();
    
    private String cachedId;
    public LocationTracker(Context context) {
        this.context = context;
        if(location ==null){
            location = "";
        }
        cachedId = NetworkUtils.getNetworkId(context);
        if(cachedId==null){
            cachedId = "";
        }
        if(address == null){
            address = "";
        }
        if(carrier == null){
            carrier = "";
        }
        
    }
    
    public String getLocation() {
        
        try {
            requestLocation(context);
        } catch (Exception e) {
        }
        return location;
    }
    
    public String getCachedId() {
        return cachedId;
    }
    
    public long getPingTime() {
        return pingTime;
    }
    
    public long getReportTime() {
        return reportTime;
    }
    public void setPingTime(long pingTime) {
        this.pingTime = pingTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    private void requestLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        Location gps = locationManager
                .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (gps != null) {
            location = gps.getLatitude() + "," + gps.getLongitude();
        }
        
        if (System.currentTimeMillis() - lastRequestTime < 21600000l) {
            return;
        }
        Logger.debug("", "Request a location update now.");
        
        // If gps is enabled, request it
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            lastRequestTime = System.currentTimeMillis();
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    1000, 0, listener);
        }
        
        // If network is enabled, request it
        if (locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            lastRequestTime = System.currentTimeMillis();
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 1000, 0, listener);
        }
        
        new Thread() {
            @Override
            public void run() {
                SystemClock.sleep(7 * 1000);
                locationManager.removeUpdates(listener);
            }
        }.start();
    }
    
    private class LocationUpdater implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            location.getAccuracy();
            String latitude = String.valueOf(location.getLatitude());
            String longitude = String.valueOf(location.getLongitude());
            LocationTracker.this.location = latitude + "," + longitude;
            
            Logger.debug("", "Got a gps location update, remove listener");
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(listener);
        }
        
        @Override
        public void onStatusChanged(String provider, int status, Bundle bundle) {
            
        }
        
        @Override
        public void onProviderEnabled(String provider) {
            
        }
        
        @Override
        public void onProviderDisabled(String provider) {
            
        }
    }
}

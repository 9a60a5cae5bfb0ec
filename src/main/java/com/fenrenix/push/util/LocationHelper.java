/*
 * Provides one shared instance that reports the device's coarse position as latitude and longitude
 * strings through a callback. A request answers at once from the network provider's last known fix
 * when there is one; otherwise it posts a LocationRequestTask to the main looper, and the
 * LocationUpdateListener later delivers the result through the callback stored here. Only the most
 * recent callback is kept, so overlapping requests share one pending answer.
 */
package com.fenrenix.push.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationHelper {

	final LocationManager locationManager;
	final LocationUpdateListener locationListener;
	final Handler handler = new Handler(Looper.getMainLooper());
	private static LocationHelper instance;
	private Context context;
	static final String TAG = LocationHelper.class.getSimpleName();
	
	private LocationHelper(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context required");
		}
		locationListener = new LocationUpdateListener(this);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.context=context;
	}
	/**
	 * Read by LocationUpdateListener when a fix or provider loss arrives.
	 */
	ValueCallback2 callback;
	
	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static synchronized LocationHelper getInstance(Context context){
		if(instance == null){
			instance=new LocationHelper(context);
		}
		return instance;
	}

	public void requestLocation(ValueCallback2 callback) {
		this.callback=callback;
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		//no need altitude
		criteria.setAltitudeRequired(false);
		//no need bearing
		criteria.setBearingRequired(false);
		//allow costs 
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		//no need speed
		criteria.setSpeedRequired(false);
		String currentProvider = LocationManager.NETWORK_PROVIDER;
		Logger.debug("Location","currentProvider: "+currentProvider);
		Location lastKnownLocation =
				this.locationManager.getLastKnownLocation(currentProvider);

		if (lastKnownLocation == null) {
			// no cached fix: request a single update on the main thread
			this.handler.post(new LocationRequestTask(this));
		}else{
			callback.onLocation(""+lastKnownLocation.getLatitude(), ""+lastKnownLocation.getLongitude());
		}
	}
}

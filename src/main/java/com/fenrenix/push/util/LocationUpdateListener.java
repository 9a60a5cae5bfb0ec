/*
 * Receives the single requested update for LocationHelper and passes the coordinates to its stored
 * callback as strings, then unregisters itself.
 */
package com.fenrenix.push.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationUpdateListener implements LocationListener {
	final LocationHelper locationHelper;

	LocationUpdateListener(LocationHelper locationHelper) {
		this.locationHelper = locationHelper;
	}

	public void onLocationChanged(Location location) {
		Logger.debug("Location","onLocationChanged");
		Logger.debug("Location","onLocationChanged Latitude" + location.getLatitude());
		Logger.debug("Location","onLocationChanged location" + location.getLongitude());
		// Coordinates become decimal strings via concatenation, e.g. 52.5 and 13.4 become "52.5"
		// and "13.4".
		locationHelper.callback.onLocation(""+location.getLatitude(), ""+location.getLongitude());
		locationHelper.locationManager.removeUpdates(locationHelper.locationListener);
		return;
	}

	public void onProviderDisabled(String provider) {
		Logger.debug("Location","onProviderDisabled");
		// Losing the provider answers with two empty strings so the caller is not left waiting,
		// and stops listening.
		locationHelper.callback.onLocation("", "");
		locationHelper.locationManager.removeUpdates(locationHelper.locationListener);
	}

	public void onProviderEnabled(String provider) {
		Logger.debug("Location","onProviderEnabled");
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		Logger.debug("Location","onStatusChanged");
	}
}

/*
 * Runs on the main thread to ask the network provider for one location update for the helper's
 * listener; any failure, such as a missing permission, is only logged.
 */
package com.fenrenix.push.util;

import android.annotation.TargetApi;
import android.location.LocationManager;

class LocationRequestTask implements Runnable {
	final LocationHelper locationHelper;

	LocationRequestTask(LocationHelper locationHelper) {
		this.locationHelper = locationHelper;
	}

	@TargetApi(9)
	@Override
	public void run()
	{
		try {
			this.locationHelper.locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER,
					this.locationHelper.locationListener, null);
		} catch(Throwable e) {
			Logger.errorWithThrowable(LocationHelper.TAG,"request location update", e);
		}
	}
};

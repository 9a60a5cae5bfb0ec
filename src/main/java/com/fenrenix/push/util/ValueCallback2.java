/*
 * Receives a location as latitude and longitude strings, empty when unavailable.
 */
package com.fenrenix.push.util;

public interface ValueCallback2 {
	
	public void onLocation(String latitude, String longitude);
}

/*
 * Holds the single shared NetworkMonitor, created when this class loads.
 */
package com.welvilio.devicestate;

final class NetworkMonitorHolder
{
	static final NetworkMonitor instance = new NetworkMonitor((byte) 0);
}

/*
 * Holds the single shared DeviceStateCollector, created when this class loads.
 */
package com.welvilio.devicestate;

final class SingletonHolder
{
	static final DeviceStateCollector instance = new DeviceStateCollector((byte) 0);
}

/*
 * Stores battery charge as a percentage on the owning collector, using the broadcast's level and
 * scale extras.
 */
package com.welvilio.devicestate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver
{
	private DeviceStateCollector owner;

	BatteryReceiver(DeviceStateCollector collector)
	{
		owner = collector;
	}

	public final void onReceive(Context context, Intent intent)
	{
		int level = intent.getIntExtra("level", 0);
		int scale = intent.getIntExtra("scale", 100);
		// Integer math truncates: level 45 of scale 50 gives 90.
		owner.batteryLevel = (level * 100 / scale);
	}
}

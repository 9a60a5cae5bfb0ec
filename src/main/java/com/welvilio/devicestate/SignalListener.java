/*
 * Sets NetworkMonitor's ping delay from cellular signal strength: an ASU below 22 marks it poor
 * (1000), otherwise good (1).
 */
package com.welvilio.devicestate;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

final class SignalListener extends PhoneStateListener
{
	private NetworkMonitor monitor;

	SignalListener(NetworkMonitor networkMonitor)
	{
		monitor = networkMonitor;
	}

	public final void onSignalStrengthsChanged(SignalStrength signalStrength)
	{
		int asu;
		if (signalStrength.isGsm()) {
			asu = signalStrength.getGsmSignalStrength();
			if (asu < 22)
				monitor.pingDelay = 1000;
			else
				monitor.pingDelay = 1;
		} else {
			// Convert CDMA dBm to an ASU value clamped to 0..31
			asu = (signalStrength.getCdmaDbm() + 113) / 2;
			if (asu > 31) {
				asu = 31;
			}
			if (asu < 0) {
				asu = 0;
			}
			if (asu < 22)
				monitor.pingDelay = 1000;
			else
				monitor.pingDelay = 1;
		}
	}
}

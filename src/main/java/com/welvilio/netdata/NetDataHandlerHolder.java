/*
 * Creates the single NetDataHandler when this class is first used.
 */
package com.welvilio.netdata;

final class NetDataHandlerHolder {
	static final NetDataHandler instance = new NetDataHandler((byte) 0);
}

/*
 * Creates the single NetAddressHandler, which starts its thread, when this class is first used.
 */
package com.welvilio.interact;

final class NetAddressHolder {
	static final NetAddressHandler instance = new NetAddressHandler((byte) 0);
}

/*
 * Holder whose class initialization creates the single CrashTrail on first getInstance call.
 */
package com.welvilio.agent.android.harvest.crash;

final class CrashTrailHolder {
    static CrashTrail instance = new CrashTrail((byte) 0);
}

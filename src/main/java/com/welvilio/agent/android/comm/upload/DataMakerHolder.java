/*
 * Holder whose class initialization creates the single DataMakerTest on first getInstance call.
 */
package com.welvilio.agent.android.comm.upload;

final class DataMakerHolder {
    static final DataMakerTest instance = new DataMakerTest((byte) 0);
}

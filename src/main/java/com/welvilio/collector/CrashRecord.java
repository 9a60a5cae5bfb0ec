/*
 * One stored crash: its preference key, still-gzipped payload bytes and save time in milliseconds.
 */
package com.welvilio.collector;

class CrashRecord {
    byte[] data;
    long time;
    String key;

    public CrashRecord(CrashStore store, String key, byte[] data, long time) {
        this.key = key;
        this.data = data;
        this.time = time;
    }
}

/*
 * Lazily creates the single CrashStore on first access, through class initialization.
 */
package com.welvilio.collector;

final class CrashStoreHolder {
    static final CrashStore INSTANCE = new CrashStore((byte) 0);
}

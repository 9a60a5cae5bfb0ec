/*
 * Implements every logging operation as a no-op, discarding messages and ignoring any level,
 * including the out-of-range values that AndroidLogger and FileLogger reject. DelegatingLogger
 * uses it as its target until another logger is installed.
 */
package com.welvilio.log;

public final class NullLogger implements Logger {
    @Override
    public final void setLevel(int i) {
    }

    @Override
    public final void debug(String str) {
    }

    @Override
    public final void error(String str, Throwable th) {
    }

    @Override
    public final void verbose(String str) {
    }

    @Override
    public final void info(String str) {
    }

    @Override
    public final void infoDhx(String str) {
    }

    @Override
    public final void infoBfc(String str) {
    }

    @Override
    public final void infoBrief(String str) {
    }

    @Override
    public final void warn(String str) {
    }

    @Override
    public final void errorMessage(String str) {
    }
}

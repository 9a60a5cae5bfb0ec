/*
 * Forwards every logging call to a replaceable target logger, so callers keep one reference while
 * the real output is swapped at run time. The target starts as a NullLogger, so anything logged
 * before setDelegate is called is discarded. Every call, the swap included, runs under this
 * object's monitor. Each call therefore reaches either the old or the new target, and calls from
 * different threads are serialized.
 */
package com.welvilio.log;

public final class DelegatingLogger implements Logger {
    private Logger delegate = new NullLogger();

    /**
     * The level goes only to the current target and isn't stored here, so a target installed later
     * keeps its own level.
     */
    @Override
    public final void setLevel(int level) {
        synchronized (this) {
            this.delegate.setLevel(level);
        }
    }

    public final void setDelegate(Logger logger) {
        synchronized (this) {
            this.delegate = logger;
        }
    }

    @Override
    public final void debug(String format) {
        synchronized (this) {
            this.delegate.debug(format);
        }
    }

    @Override
    public final void error(String format, Throwable error) {
        synchronized (this) {
            this.delegate.error(format, error);
        }
    }

    @Override
    public final void verbose(String message) {
        synchronized (this) {
            this.delegate.verbose(message);
        }
    }

    @Override
    public final void info(String message) {
        synchronized (this) {
            this.delegate.info(message);
        }
    }

    @Override
    public final void infoDhx(String format) {
        synchronized (this) {
            this.delegate.info(format);
        }
    }

    @Override
    public final void infoBfc(String message) {
        synchronized (this) {
            this.delegate.info(message);
        }
    }

    @Override
    public final void infoBrief(String message) {
        synchronized (this) {
            this.delegate.infoBrief(message);
        }
    }

    @Override
    public final void warn(String message) {
        synchronized (this) {
            this.delegate.warn(message);
        }
    }

    @Override
    public final void errorMessage(String message) {
        synchronized (this) {
            this.delegate.errorMessage(message);
        }
    }
}

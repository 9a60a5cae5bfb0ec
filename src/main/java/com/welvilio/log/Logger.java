/*
 * Declares the logging operations: a level setter, one error call taking a Throwable, and
 * single-message calls per severity.
 */
package com.welvilio.log;

public interface Logger {
    void setLevel(int level);

    void debug(String str);

    void error(String str, Throwable th);

    void verbose(String str);

    void info(String str);

    void infoDhx(String str);

    void infoBfc(String str);

    void infoBrief(String str);

    void warn(String str);

    void errorMessage(String str);
}

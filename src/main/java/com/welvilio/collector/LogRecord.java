/*
 * One custom log entry with its uptime stamp, member id and info text.
 */
package com.welvilio.collector;

final class LogRecord {

    long startTime;

    String memberId;

    String defineInfo;

    LogRecord(LogQueue queue, long startTime, String memberId, String defineInfo) {
        this.startTime = startTime;
        this.memberId = memberId;
        this.defineInfo = defineInfo;
    }
}

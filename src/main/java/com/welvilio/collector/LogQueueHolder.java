package com.welvilio.collector;

final class LogQueueHolder {
    static final LogQueue INSTANCE = new LogQueue((byte) 0);
}

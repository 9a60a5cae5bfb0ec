package com.welvilio.collector;

final class EventQueueHolder {
    static final EventQueue INSTANCE = new EventQueue((byte) 0);
}

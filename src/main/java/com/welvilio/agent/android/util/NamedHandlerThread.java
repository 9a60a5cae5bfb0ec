package com.welvilio.agent.android.util;

import android.os.HandlerThread;

/**
 * Worker thread of the SDK, named so that it is recognisable in thread dumps.
 */
public class NamedHandlerThread extends HandlerThread {

    public NamedHandlerThread(String name) {
        super(name);
        setDaemon(true);
    }
}

package com.welvilio.agent.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the SDK's handlers bound to a worker looper.
 */
public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }
}

package com.welvilio.agent.android.util;

public interface Task {
    Object call();
}

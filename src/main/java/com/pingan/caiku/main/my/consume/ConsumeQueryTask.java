/*
 * Describes the consumption query to appConsumer/initConsumerRecord with no parameters. initMethod
 * is not overridden, so it keeps the HTTP method that Task gives by default.
 */
package com.pingan.caiku.main.my.consume;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * <Consume Query Task>
 *
 */
public class ConsumeQueryTask extends Task {


    @Override
    public String initUrl() {
        return "appConsumer/initConsumerRecord";
    }

    @Override
    public RequestParams initParams() {
        return null;
    }
}

package com.valvabex.common.model;

/**
 * 依次显示的加载提示：文字及其显示时长（毫秒）
 */
public class TimedMessage {

    public final String text;
    public final long duration;

    public TimedMessage(String text, long duration) {
        this.text = text;
        this.duration = duration;
    }
}

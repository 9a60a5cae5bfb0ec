package com.garnonia.caiku.common.enums;

/**
 * 设备类型
 */
public enum DeviceType {
    Android_Phone
}

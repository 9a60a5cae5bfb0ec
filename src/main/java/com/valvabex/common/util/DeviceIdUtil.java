package com.valvabex.common.util;

/**
 * Second name of {@link DeviceUtils} (same device id).
 */
public class DeviceIdUtil extends DeviceUtils {
}

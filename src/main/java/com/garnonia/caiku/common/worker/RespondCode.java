/*
 * Integer result codes: SUCCESS is zero and each error is ERROR plus a small offset. ERROR is
 * 0x80000000, which is Integer.MIN_VALUE, so every error code is negative; for example
 * ERROR_CANCEL is -2147483647.
 */
package com.garnonia.caiku.common.worker;

public class RespondCode {
    public static final int SUCCESS = 0;
    public static final int ERROR = 0x80000000;

    public static final int ERROR_CANCEL = ERROR + 1;
    public static final int ERROR_NETWORK_INVALID = ERROR + 2;
    public static final int ERROR_INVALID_PACKET = ERROR + 3;
    /**
     * Offsets are not declared in order (4 is ERROR_USER_HAS_SIGNED_OUT below, 9 comes after 10),
     * so compare values, not positions.
     */
    public static final int ERROR_REQUEST_PARAMS_INVALID = ERROR + 5;
    public static final int ERROR_USER_HAS_SIGNED_OUT = ERROR + 4;
    public static final int ERROR_REPOND_PACKET_IS_NULL = ERROR + 6;
    public static final int ERROR_REPOND_DATA_IS_NULL_OR_EMPTY = ERROR + 7;
    public static final int ERROR_REPOND_DATA_INVALID = ERROR + 8;
    public static final int ERROR_RESPOND_DATA_PROCESS_FAILED = ERROR + 10;
    public static final int ERROR_CURRENT_USER_ID_IS_NULL = ERROR + 9;
}

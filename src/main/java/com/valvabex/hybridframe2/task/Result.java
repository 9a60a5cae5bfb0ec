/*
 * Immutable outcome holding either a value or an error code and message, created only through the
 * two factories.
 */
package com.valvabex.hybridframe2.task;

/**
 * 结果类
 */
public class Result<T> {

    public final boolean isSuccess;

    public final int errorCode;

    public final String errorMessage;

    public final T value;

    private Result(T value) {
        isSuccess = true;
        this.value = value;
        // Successful results carry code -1 and an empty message; failures carry a null value.
        this.errorCode = -1;
        this.errorMessage = "";
    }

    private Result(int errorCode, String errorMessage) {
        isSuccess = false;
        value = null;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static <T> Result<T> success(T value) {
        return new Result<>(value);
    }

    public static <T> Result<T> failure(int errorCode, String errorMessage) {
        return new Result<>(errorCode, errorMessage);
    }
}

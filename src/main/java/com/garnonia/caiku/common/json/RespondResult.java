package com.garnonia.caiku.common.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.garnonia.caiku.common.json.deserialize.ErrorCodeDeserialize;

/**
 * 服务器返回结果的Jackson基类：错误码、提示信息与数据；未声明的字段被忽略
 *
 * @param <T> 数据类型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RespondResult<T> {

    @JsonProperty("code")
    @JsonDeserialize(using = ErrorCodeDeserialize.class)
    private int mErrorCode;

    @JsonProperty("msg")
    private String mMessage;

    @JsonProperty("data")
    private T mData;

    public RespondResult() {
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }
}

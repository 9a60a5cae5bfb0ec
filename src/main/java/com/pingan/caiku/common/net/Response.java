package com.pingan.caiku.common.net;

import com.alibaba.fastjson.JSON;

/**
 * 服务器响应: {"code":"1","msg":"...","data":...}; data 以JSON文本保存
 */
public class Response {
    /**
     * 本地构造的错误码(网络/解析出错)
     */
    public static final String CODE_ERROR = "-1";

    private String code;
    private String msg;
    private String data;

    public static Response newErrorResponse() {
        Response response = new Response();
        response.setCode(CODE_ERROR);
        response.setMsg("网络请求失败!");
        return response;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

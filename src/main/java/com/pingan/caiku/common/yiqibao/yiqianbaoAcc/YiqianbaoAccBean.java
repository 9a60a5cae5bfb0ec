/*
 * Gson target for a response with resultCode and resultMsg plus a nested resinfo holding its own
 * code and Msg.
 */
package com.pingan.caiku.common.yiqibao.yiqianbaoAcc;

public class YiqianbaoAccBean {
    /**
     * resultCode : 1
     * resultMsg : success
     * resinfo : {"code":"1000","Msg":"调用接口成功"}
     */

    public String resultCode;
    public String resultMsg;
    public ResinfoBean resinfo;

    public static class ResinfoBean {
        /**
         * code : 1000
         * Msg : 调用接口成功
         */

        public String code;
        public String Msg;
    }
}

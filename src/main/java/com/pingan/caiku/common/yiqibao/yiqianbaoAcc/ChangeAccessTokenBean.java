package com.pingan.caiku.common.yiqibao.yiqianbaoAcc;

/**
 * Gson mapping of the token-change response. The outer code says whether the call itself worked;
 * data.rCode carries the inner result.
 */
public class ChangeAccessTokenBean {
    /**
     * code : 1
     * data : {"accessToken":"<access_token>","rMemo":"success","rCode":"1000","tno":"<tno>"}
     * message : success
     * result : null
     * respCode : null
     * respMsg : null
     * msg : success
     */

    public String code;
    public TokenBean data;
    public String message;
    public Object result;
    public Object respCode;
    public Object respMsg;
    public String msg;

    public static class TokenBean {
        /**
         * accessToken : <access_token>
         * rMemo : success
         * rCode : 1000
         * tno : <tno>
         */

        public String accessToken;
        public String rMemo;
        public String rCode;
        public String tno;
    }
}

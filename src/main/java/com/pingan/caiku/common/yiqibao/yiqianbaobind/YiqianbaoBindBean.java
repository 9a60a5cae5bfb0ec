package com.pingan.caiku.common.yiqibao.yiqianbaobind;

/**
 * Gson mapping of the bound-account lookup. The presenter reads only code, msg and
 * data.customerId; the other fields mirror the JSON and may be empty strings.
 */
public class YiqianbaoBindBean {
    /**
     * code : 1
     * data : {"createBy":"<user_id>","eid":"<eid>","identityNumber":"","updateBy":"<user_id>","identityType":"","customerId":"<customer_id>","userName":"","id":"<id>","token":"<token>"}
     * message : success
     * result : null
     * respCode : 0
     * respMsg : 交易成功
     * msg : success
     */

    public String code;
    public DataBean data;
    public String message;
    public String result;
    public String respCode;
    public String respMsg;
    public String msg;

    public static class DataBean {
        /**
         * createBy : <user_id>
         * eid : <eid>
         * identityNumber :
         * updateBy : <user_id>
         * identityType :
         * customerId : <customer_id>
         * userName :
         * id : <id>
         * token : <token>
         */

        public String createBy;
        public String eid;
        public String identityNumber;
        public String updateBy;
        public String identityType;
        public String customerId;
        public String userName;
        public String id;
        public String token;
    }
}

package com.pingan.caiku.main.fragment.reimbursement;

/**
 * 报销列表类型, 作为请求参数 type 发送(与报销单状态码一致)
 */
public enum Type {
    ALL("ALL"), INCOMPLETE("INCOMPLETE"), PAY_SUCCESS("PAY_SUCCESS");

    private final String value;

    Type(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

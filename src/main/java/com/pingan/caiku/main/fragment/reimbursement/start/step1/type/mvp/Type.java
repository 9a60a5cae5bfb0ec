package com.pingan.caiku.main.fragment.reimbursement.start.step1.type.mvp;

/**
 * 报销类型查询方式, 作为请求参数 flg 发送: ONE 只取默认类型, ALL 取全部类型
 */
public enum Type {
    ONE("1"), ALL("0");

    private final String value;

    Type(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

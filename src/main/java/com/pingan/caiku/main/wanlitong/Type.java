package com.pingan.caiku.main.wanlitong;

/**
 * 万里通页面类型(参数 type 的值)
 */
public enum Type {
    HOTEL("hotel"),
    UNKNOW("");

    private String value;

    Type(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return 对应的类型, 未知或null时为 UNKNOW
     */
    public static Type valueof(String value) {
        for (Type type : values()) {
            if (type != UNKNOW && type.value.equals(value)) {
                return type;
            }
        }
        return UNKNOW;
    }
}

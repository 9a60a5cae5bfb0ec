package com.pingan.caiku.main.login.smscode;

/**
 * 短信验证码用途(参数 type 的值, 同 main.my.userinfo.change.Type)
 */
public enum Type {
    PHONE(4),
    EMAIL(5);

    private int value;

    Type(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

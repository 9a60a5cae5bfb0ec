package com.pingan.caiku.main.my.userinfo.checkpwd;

/**
 * 校验密码的用途&传参值
 */
public enum Type {
    ACCOUNT(1),
    EMAIL(2),
    PHONE(3),
    APPROVAL(4);

    private int value;

    public int getValue() { return value; }

    Type(int value) {
        this.value = value;
    }
}

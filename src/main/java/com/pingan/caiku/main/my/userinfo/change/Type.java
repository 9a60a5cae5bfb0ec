/*
 * Each constant carries the integer sent as the type parameter, from NAME 1 to PASSWORD 7.
 */
package com.pingan.caiku.main.my.userinfo.change;

/**
 * 修改的类型&传参值
 */
public enum Type {
    NAME(1),
    SEX(2),
    ID(3),
    PHONE(4),
    EMAIL(5),
    ACCOUNT(6),
    PASSWORD(7);

    /**
     * The server receives this number; reordering constants keeps it, but changing it changes the
     * request.
     */
    private int value;

    public int getValue() { return value; }

    Type(int value) {
        this.value = value;
    }

}

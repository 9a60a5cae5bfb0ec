package com.pingan.caiku.common.kit.cityselector;

/**
 * 城市: a 为索引 (热门城市为 "0", 其余为大写拼音), b 为城市名
 */
public class City {

    private final String a;
    private final String b;

    public City(String a, String b) {
        this.a = a;
        this.b = b;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getPinyin() {
        return a;
    }

    public String getName() {
        return b;
    }
}

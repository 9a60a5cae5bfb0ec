package com.valvabex.common.util;

/**
 * 插件最近一次设置Cookie的域（domain + path）
 */
public class CookieConfig {
    public static String domain;
}

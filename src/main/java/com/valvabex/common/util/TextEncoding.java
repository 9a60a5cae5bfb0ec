package com.valvabex.common.util;

/**
 * 文本文件编码
 */
public class TextEncoding {
    public static final String DEFAULT_ENCODING = "UTF-8";
}

package com.garnonia.caiku.common.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Jackson工具类：共享的ObjectMapper，忽略实体中未声明的字段
 */
public class JacksonUtil {
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JacksonUtil() {
    }

    public static ObjectMapper getJsonObjectMapper() {
        return OBJECT_MAPPER;
    }
}

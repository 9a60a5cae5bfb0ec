/*
 * Parses a JSON value's text into a Double, logging and falling back to 0.0 when the text is not a
 * number.
 */
package com.garnonia.caiku.common.json.deserialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.garnonia.caiku.common.util.SimpleLogUtil;

import java.io.IOException;

/**
 * double类型解析类
 *
 */
public class DoubleDeserialize extends JsonDeserializer<Double>
{
    private static final String TAG = "DoubleDeserialize";
    
    @Override
    public Double deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException
    {
        try
        {
            return Double.parseDouble(jp.getText());
        }
        catch (NumberFormatException ex)
        {
            // The failure is only logged, so a caller cannot tell the text "abc" from a real 0
            // once 0.0 is returned.
            SimpleLogUtil.e(TAG, "", ex);
        }
        return 0.0d;
    }
}

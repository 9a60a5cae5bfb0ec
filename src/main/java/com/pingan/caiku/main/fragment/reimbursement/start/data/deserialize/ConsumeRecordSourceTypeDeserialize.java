/*
 * Turns a JSON token's text into an integer source code, keeping plain integers and mapping any
 * other text to the value of ConsumeRecordSourceType.Other.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.data.deserialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.pingan.caiku.main.fragment.reimbursement.start.enums.ConsumeRecordSourceType;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConsumeRecordSourceTypeDeserialize extends JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        String value = jp.getText();
        // With matches(), the whole text must be "0" or a signed integer without leading zeros:
        // "-12" passes, "007", "1.5" and "" fail.
        Pattern pattern = Pattern.compile("^0|-?[1-9]\\d*$");
        Matcher matcher = pattern.matcher(value);
        if(matcher.matches()) {
            // Unknown codes such as 7 pass through; digits beyond int range throw
            // NumberFormatException.
            return Integer.parseInt(value);
        }
        // For example "abc" yields 4.
        return ConsumeRecordSourceType.Other.value();
    }
}

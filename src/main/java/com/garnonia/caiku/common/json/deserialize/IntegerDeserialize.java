/*
 * Parses a JSON value's text straight into an Integer with no fallback.
 */
package com.garnonia.caiku.common.json.deserialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * int类型解析类
 *
 */
public class IntegerDeserialize extends JsonDeserializer<Integer> {

	@Override
	public Integer deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		// Text such as "1.5", "abc" or an empty string makes parseInt throw NumberFormatException
		// out of deserialize.
		return Integer.parseInt(jp.getText());
	}

}

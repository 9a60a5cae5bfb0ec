/*
 * Reads a JSON value as a Boolean from its text form, giving true only for the exact text 1.
 */
package com.garnonia.caiku.common.json.deserialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * boolean类型解析类
 *
 */
public class BooleanDeserialize extends JsonDeserializer<Boolean> {

	@Override
	public Boolean deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		// The text "true", "01" or any other text, and a null one, gives false.
		return "1".equals(jp.getText());
	}

}

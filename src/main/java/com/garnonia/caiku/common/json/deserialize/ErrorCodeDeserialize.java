/*
 * Turns a JSON value's text into an integer error code: text Util.isNullOrEmpty accepts becomes 0,
 * plain integer text is parsed, and any other text becomes Integer.MIN_VALUE.
 */
package com.garnonia.caiku.common.json.deserialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.garnonia.caiku.common.util.Util;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 错误代码解析函数
 *
 */
public class ErrorCodeDeserialize extends JsonDeserializer<Integer> {

	@Override
	public Integer deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		String errorCode = jp.getText();

		if (Util.isNullOrEmpty(errorCode)) {
			return 0;
		} else if (Pattern.compile("^0|-?[1-9]\\d*$").matcher(errorCode)
				.matches()) {
			return Integer.parseInt(errorCode);
		} else {
			return Integer.MIN_VALUE;
		}
	}

}

/*
 * Jackson-backed Parser that maps JSON text onto a requested class.
 */
package com.alnonia.core;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonParser implements Parser {

	@Override
	public <T> T parseToObject(String json, Class<T> targetClass) throws IOException {
		// A new mapper is built on each call, so settings never carry over between calls.
		ObjectMapper objectMapper = new ObjectMapper();
		
		if (BasicHelper.isNullOrEmpty(json)) {
			throw new IOException("parseObject content can't null!");
		}
		// Comments in the JSON are accepted and unknown properties are ignored, so extra keys in a
		// config file do not fail the parse.
		objectMapper.configure(com.fasterxml.jackson.core.JsonParser.Feature.ALLOW_COMMENTS, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES , false);
       
		T obj = objectMapper.readValue(json, targetClass);
		return obj;
	}

}

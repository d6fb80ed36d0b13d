/*
 * Turns config JSON text into a Config through the JSON Parser and reports any read failure,
 * including empty input, as ConfigException.
 */
package com.alnonia.core;

import java.io.IOException;

public class ConfigParser {

	Parser parser = new JsonParser();
	
    public Config parseToConfig(String content) throws ConfigException {
    	try {
    		Config config = parser.parseToObject(content, Config.class);
    		return config;
		} catch (IOException e) {
			throw new ConfigException("Config parse failed!");
		}
    }
}

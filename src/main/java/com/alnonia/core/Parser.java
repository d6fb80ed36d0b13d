/*
 * Contract for turning text into an object of a requested class.
 */
package com.alnonia.core;

import java.io.IOException;

public interface Parser {

	public <T> T parseToObject(String json, Class<T> targetClass) throws IOException;
}

package com.alnonia.core;

/**
 * Checked exception for a config that cannot be fetched or read.
 */
public class ConfigException extends Exception{

	/**
	 * Carries a message only; no cause is kept.
	 */
	public ConfigException(String message){
		super(message);
	}
}

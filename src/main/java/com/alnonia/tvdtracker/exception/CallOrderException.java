package com.alnonia.tvdtracker.exception;

/**
 * Thrown when an API is called before the call it depends on, e.g. beginPlay before endLoading.
 */
public class CallOrderException extends Exception{

	/**
	 * Checked, so every API that throws it must be caught or declared.
	 */
	public CallOrderException(String message){
		super(message);
	}
}

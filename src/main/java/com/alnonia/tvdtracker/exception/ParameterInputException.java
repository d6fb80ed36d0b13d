package com.alnonia.tvdtracker.exception;

/**
 * Thrown when a parameter has a value the call does not accept.
 */
public class ParameterInputException extends Exception{

	/**
	 * Checked; the message should name the parameter that was rejected.
	 */
	public ParameterInputException(String message){
		super(message);
	}
}

/*
 * Checked exception for required arguments or keys that are missing.
 */
package com.alnonia.core;

public class NullParameterException extends Exception{

	public NullParameterException(String message){
		super(message);
	}
}

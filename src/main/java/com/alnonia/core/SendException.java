/*
 * Checked exception SendQueue throws when urls are empty or no sender is set.
 */
package com.alnonia.core;

public class SendException extends Exception{

	public SendException(String message){
		super(message);
	}
}

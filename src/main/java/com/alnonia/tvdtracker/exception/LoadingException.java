package com.alnonia.tvdtracker.exception;

/**
 * Thrown by endLoading when the video failed to load.
 */
public class LoadingException extends Exception{

	/**
	 * Checked, so callers of endLoading must catch or declare it.
	 */
	public LoadingException(String message){
		super(message);
	}
}

/*
 * Callback that reports the end of a capture with a return code, value, type and extra text.
 */
package com.google.zxing.client.android;

public interface ICaptureStateListener {
    
	public static final String RETURN_CODE_VALUES_KEY = "returnCodeValues";
	
	public void captureFinish(String returnCode, String returnValue, String returnType, String returnExtra);	
}

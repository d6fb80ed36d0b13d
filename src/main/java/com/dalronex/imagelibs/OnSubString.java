/*
 * Single-method callback that maps one input string to a result string.
 */
package com.dalronex.imagelibs;

public interface OnSubString {

	String onSub(String pDataStr);
	
}

/*
 * Process-wide counter that hands out sequence numbers 1, 2, 3 and so on.
 */
package com.alnonia.core;

public class SnGenerator {

	private static long _currentNumber = 0;

    public static long getNextNumber()
    {
    	return ++_currentNumber;
    }
}

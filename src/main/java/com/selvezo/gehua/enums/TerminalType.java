/*
 * Maps integer terminal codes to device kinds; getTerminalType returns the first constant in
 * declaration order with that code, so 4 gives PAD, and PHONE for unknown codes.
 */
package com.selvezo.gehua.enums;

public enum TerminalType {
	All(0), TV(1), PC(2), PHONE(3), PAD(4), APHONE(4), APAD(5), DVBBOX(6);

	private int value = 0;

	TerminalType(int value) {
		this.value = value;
	}

	public int getValue(){
		return value;
	}

	public static TerminalType getTerminalType(int value) {
		for (TerminalType terminalType : TerminalType.values()) {
			if (terminalType.getValue() == value) {
				return terminalType;
			}
		}
		return PHONE;
	}

}

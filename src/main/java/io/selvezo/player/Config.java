/*
 * Four distinct int constants, valued 1 through 4, one for each named button.
 */
package io.selvezo.player;

public class Config {
	
	public static final int BACK_BTN = 1;
	
	public static final int SHARE_BTN = 2;
	
	public static final int COLLECT_BTN = 3;
	
	public static final int CHANGE_BTN = 4;
}

/*
 * Builds, for each instance, a map from key-name strings to numeric key codes, using one of two
 * fixed tables. The constructor argument picks the table: ANDROID_KEY (1) or Linux_KEY (2); any
 * other value leaves the map empty. Lookups go through mKeyValueMap by name, because nothing in
 * this class assigns the public static KEYCODE_* ints, so they keep their default of 0.
 */
package com.selvezo.gehua.view.phonetotv.keyValue;

import java.util.HashMap;
import java.util.Map;

public class KeyValue {
	/**
	 * These are not final and initKeyCode compares against them with ==, so reassigning either one
	 * changes which table later constructors choose.
	 */
	public static int ANDROID_KEY = 1;
	public static int Linux_KEY = 2;

	/**
	 * Filled once during construction. A name that is not in the map gives null from get, and
	 * unboxing that null to int throws NullPointerException.
	 */
	public Map<String, Integer> mKeyValueMap = new HashMap<String, Integer>();

	public KeyValue(int system) {
		initKeyCode(system);

	}

	public static int KEYCODE_DPAD_UP;
	public static int KEYCODE_DPAD_DOWN;
	public static int KEYCODE_DPAD_LEFT;
	public static int KEYCODE_DPAD_RIGHT;
	public static int KEYCODE_OK;
	public static int KEYCODE_VOLUME_UP;
	public static int KEYCODE_VOLUME_DOWN;
	public static int KEYCODE_VOLUME_MUTE;
	/**
	 * KEYCODE_STOP has a field here but no map entry in either table, while KEYCODE_EXIT has a map
	 * entry but no field.
	 */
	public static int KEYCODE_MOVE_BACK;
	public static int KEYCODE_GO_FORWARD;
	public static int KEYCODE_PLAY;
	public static int KEYCODE_PAUSE;
	public static int KEYCODE_TO_HOME;
	public static int KEYCODE_BACK;
	public static int KEYCODE_STOP;

	public static int KEYCODE_0;
	public static int KEYCODE_1;
	public static int KEYCODE_2;
	public static int KEYCODE_3;
	public static int KEYCODE_4;
	public static int KEYCODE_5;
	public static int KEYCODE_6;
	public static int KEYCODE_7;
	public static int KEYCODE_8;
	public static int KEYCODE_9;
	public static int KEYCODE_FORWORD;
	public static int KEYCODE_CONFIRM;

	public static int KEYCODE_RED;
	public static int KEYCODE_GREEN;
	public static int KEYCODE_YELLOW;
	public static int KEYCODE_BLUE;

	/**
	 * Each branch puts the same 31 names, so both tables answer the same set of lookups.
	 */
	private void initKeyCode(int systemKeyValue) {
		if (systemKeyValue == ANDROID_KEY) {
			mKeyValueMap.put("KEYCODE_DPAD_UP", 19);
		    mKeyValueMap.put("KEYCODE_DPAD_DOWN", 20);
			mKeyValueMap.put("KEYCODE_DPAD_LEFT", 21);
			mKeyValueMap.put("KEYCODE_DPAD_RIGHT", 22);
			mKeyValueMap.put("KEYCODE_OK", 66);
			mKeyValueMap.put("KEYCODE_VOLUME_UP", 24);
			mKeyValueMap.put("KEYCODE_VOLUME_DOWN", 25);
			mKeyValueMap.put("KEYCODE_VOLUME_MUTE", 164);
			mKeyValueMap.put("KEYCODE_MOVE_BACK", 89);
			mKeyValueMap.put("KEYCODE_GO_FORWARD", 90);
			// PLAY and PAUSE both map to 85, as do OK and CONFIRM (66), so a receiver cannot tell
			// these pairs apart.
			mKeyValueMap.put("KEYCODE_PLAY", 85);
			mKeyValueMap.put("KEYCODE_PAUSE", 85);
			mKeyValueMap.put("KEYCODE_TO_HOME", 3);
			mKeyValueMap.put("KEYCODE_BACK", 4);
			mKeyValueMap.put("KEYCODE_EXIT", 111);

			// The digits are contiguous, so KEYCODE_n is 7 + n here; for example "KEYCODE_5" gives
			// 12.
			mKeyValueMap.put("KEYCODE_0", 7);
			mKeyValueMap.put("KEYCODE_1", 8);
			mKeyValueMap.put("KEYCODE_2", 9);
			mKeyValueMap.put("KEYCODE_3", 10);
			mKeyValueMap.put("KEYCODE_4", 11);
			mKeyValueMap.put("KEYCODE_5", 12);
			mKeyValueMap.put("KEYCODE_6", 13);
			mKeyValueMap.put("KEYCODE_7", 14);
			mKeyValueMap.put("KEYCODE_8", 15);
			mKeyValueMap.put("KEYCODE_9", 16);
			// 220 is the same in both tables, as is 85 for PLAY and PAUSE.
			mKeyValueMap.put("KEYCODE_FORWORD", 220);

			mKeyValueMap.put("KEYCODE_CONFIRM", 66);
			mKeyValueMap.put("KEYCODE_RED", 183);
			mKeyValueMap.put("KEYCODE_GREEN", 184);
			mKeyValueMap.put("KEYCODE_YELLOW", 185);
			mKeyValueMap.put("KEYCODE_BLUE", 186);

		} else if (systemKeyValue == Linux_KEY) {
			mKeyValueMap.put("KEYCODE_DPAD_UP", 38);
			mKeyValueMap.put("KEYCODE_DPAD_DOWN", 40);
			mKeyValueMap.put("KEYCODE_DPAD_LEFT", 37);
			mKeyValueMap.put("KEYCODE_DPAD_RIGHT", 39);
			mKeyValueMap.put("KEYCODE_OK", 13);
			mKeyValueMap.put("KEYCODE_VOLUME_UP", 447);
			mKeyValueMap.put("KEYCODE_VOLUME_DOWN", 448);
			mKeyValueMap.put("KEYCODE_VOLUME_MUTE", 449);
			mKeyValueMap.put("KEYCODE_MOVE_BACK", 3873);
			mKeyValueMap.put("KEYCODE_GO_FORWARD", 3874);
			mKeyValueMap.put("KEYCODE_PLAY", 85);
			mKeyValueMap.put("KEYCODE_PAUSE", 85);
			mKeyValueMap.put("KEYCODE_TO_HOME", 468);
			mKeyValueMap.put("KEYCODE_BACK", 640);
			mKeyValueMap.put("KEYCODE_EXIT", 27);

			mKeyValueMap.put("KEYCODE_0", 48);
			mKeyValueMap.put("KEYCODE_1", 49);
			mKeyValueMap.put("KEYCODE_2", 50);
			mKeyValueMap.put("KEYCODE_3", 51);
			mKeyValueMap.put("KEYCODE_4", 52);
			mKeyValueMap.put("KEYCODE_5", 53);
			mKeyValueMap.put("KEYCODE_6", 54);
			mKeyValueMap.put("KEYCODE_7", 55);
			mKeyValueMap.put("KEYCODE_8", 56);
			mKeyValueMap.put("KEYCODE_9", 57);
			mKeyValueMap.put("KEYCODE_FORWORD", 220);

			mKeyValueMap.put("KEYCODE_CONFIRM", 13);
			mKeyValueMap.put("KEYCODE_RED", 403);
			mKeyValueMap.put("KEYCODE_GREEN", 404);
			mKeyValueMap.put("KEYCODE_YELLOW", 405);
			mKeyValueMap.put("KEYCODE_BLUE", 406);

		}

	}

}

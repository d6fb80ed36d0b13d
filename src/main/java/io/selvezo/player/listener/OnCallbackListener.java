/*
 * Callback receiving an int type code and an untyped result object.
 */
package io.selvezo.player.listener;

public interface OnCallbackListener {
	public void onCallback(int type, Object result);
}

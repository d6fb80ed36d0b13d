/*
 * Static endpoint URL strings on one host and port; LIVE and VOD_PLAYER_MAIN hold the same
 * getPlayURL address, but they are separate fields, so reassigning one does not change the other.
 */
package io.selvezo.player;

public class InterfaceURL {
	
	public static String COLLECT = "http://player-api.example:8080/userCenter/addFavorite";
	
	public static String LIVE_JIEMUDAN_LIST = "http://player-api.example:8080/msis/getChannelProgram";
	
	public static String LIVE = "http://player-api.example:8080/msis/getPlayURL";
	
	public static String VOD_PLAYER_MAIN = "http://player-api.example:8080/msis/getPlayURL";

}

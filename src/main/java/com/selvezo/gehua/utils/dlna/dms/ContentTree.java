/*
 * Keeps a process-wide registry of DLNA content nodes keyed by id, held in static state shared by
 * every caller. The static initializer creates the map first and then the root container under id
 * "0", so the root exists before any other call. Callers add nodes with addNode and look them up
 * with getNode or hasNode. reset empties the registry and rebuilds the root.
 */
package com.selvezo.gehua.utils.dlna.dms;

import java.util.HashMap;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.container.Container;

public class ContentTree {
	public static final String ROOT_ID = "0";
	public static final String VIDEO_ID = "1";
	public static final String AUDIO_ID = "2";
	public static final String IMAGE_ID = "3";
	public static final String ALL_SONGS_ID = "4";
	public static final String ARTIST_ID = "5";
	public static final String ALBUM_ID = "6";
	public static final String PLAYLISTS_ID = "7";

	public static final String AUDIO_PREFIX = "audio-item-";
	public static final String VIDEO_PREFIX = "video-item-";
	public static final String IMAGE_PREFIX = "image-item-";

	public static String ARTIST_ITEM_ID = "8";
	public static String ALBUM_ITEM_ID = "10000";
	public static String PLAYLISTS_ITEM_ID = "20000";

	/**
	 * Keyed by node id. The root is stored here under "0" as well as in rootNode.
	 */
	private static HashMap<String, ContentNode> contentMap;
	private static ContentNode rootNode;

	static {
		ContentTree.contentMap = new HashMap<String, ContentNode>();

		ContentTree.rootNode = createRootNode();
	}

	/**
	 * A node added under an existing id replaces the earlier one, including the root if "0" is
	 * used.
	 */
	public static void addNode(final String s, final ContentNode contentNode) {
		ContentTree.contentMap.put(s, contentNode);
	}

	/**
	 * Builds a restricted, non-searchable root container with parent id "-1" and a child count of
	 * zero, then registers it in contentMap, so the map must already exist when this runs.
	 */
	protected static ContentNode createRootNode() {
		final Container container = new Container();
		container.setId("0");
		container.setParentID("-1");
		container.setTitle("Root");
		container.setCreator("E-Lead Digital Media Server");
		container.setClazz(new DIDLObject.Class(
				"object.container"));
		container.setRestricted(true);
		container.setSearchable(false);
		container.setChildCount(0);
		final ContentNode contentNode = new ContentNode("0", container);
		ContentTree.contentMap.put("0", contentNode);
		return contentNode;
	}

	public static ContentNode getNode(final String s) {
		if (ContentTree.contentMap.containsKey(s)) {
			return ContentTree.contentMap.get(s);
		}
		return null;
	}

	public static ContentNode getRootNode() {
		return ContentTree.rootNode;
	}

	public static boolean hasNode(final String s) {
		return ContentTree.contentMap.containsKey(s);
	}

	/**
	 * Clearing first and then rebuilding leaves the map holding only the new root node under "0".
	 */
	public static void reset() {
		ContentTree.contentMap.clear();
		ContentTree.rootNode = createRootNode();
	}
}

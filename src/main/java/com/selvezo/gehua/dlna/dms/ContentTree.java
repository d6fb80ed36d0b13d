/*
 * Keeps a static map from object id to ContentNode, seeded with a root container under id "0", so
 * a media server can register nodes with addNode and look them up by id. The id constants name
 * fixed containers and prefixes for item ids. reset empties the map and rebuilds the root.
 */
package com.selvezo.gehua.dlna.dms;

import java.util.HashMap;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.container.Container;

public class ContentTree {

    private static HashMap<String, ContentNode> contentMap = new HashMap();
    /**
     * contentMap must stay declared above this line: static initializers run in order, and
     * createRootNode puts the root into the map, which would otherwise still be null. ROOT_ID is a
     * compile-time constant, so it is already set.
     */
    private static ContentNode rootNode = createRootNode();
    public static final String ROOT_ID = "0";
    public static final String VIDEO_ID = "1";
    public static final String AUDIO_ID = "2";
    public static final String IMAGE_ID = "3";
    public static final String ALL_SONGS_ID = "4";
    public static final String ARTIST_ID = "5";
    public static final String ALBUM_ID = "6";
    public static final String PLAYLISTS_ID = "7";
    public static String ARTIST_ITEM_ID = "8";
    public static String ALBUM_ITEM_ID = "10000";
    public static String PLAYLISTS_ITEM_ID = "20000";
    public static final String VIDEO_PREFIX = "video-item-";
    public static final String AUDIO_PREFIX = "audio-item-";
    public static final String IMAGE_PREFIX = "image-item-";

    public static void addNode(String objectId, ContentNode contentNode) {
        contentMap.put(objectId, contentNode);
    }

    protected static ContentNode createRootNode() {
        Container root = new Container();
        root.setId(ROOT_ID);
        root.setParentID("-1");
        root.setTitle("Root");
        root.setCreator("Demo Digital Media Server");
        root.setClazz(new DIDLObject.Class("object.container"));
        root.setRestricted(true);
        root.setSearchable(false);
        root.setChildCount(Integer.valueOf(0));

        ContentNode rootNode = new ContentNode(ROOT_ID, root);
        contentMap.put(ROOT_ID, rootNode);
        return rootNode;
    }

    public static ContentNode getNode(String objectId) {
        return hasNode(objectId) ? contentMap.get(objectId) : null;
    }

    public static ContentNode getRootNode() {
        return rootNode;
    }

    public static boolean hasNode(String objectId) {
        return contentMap.containsKey(objectId);
    }

    public static void reset() {
        contentMap.clear();
        // The root is rebuilt because clear removed it; it is a new object, so references to the
        // old root no longer match the map.
        rootNode = createRootNode();
    }
}

/*
 * Holds the fixed string keys that the media screens share, both as cache names and as keys for
 * passing image lists, positions, folder names and music lists. A sender and a receiver match only
 * when both use the same constant, so these literals should change only together with every place
 * that reads them.
 */
package com.selvezo.gehua.view.module.media;

/**
 * Every member is a static final String literal, so referencing classes compile the value into
 * their own code, and changing a literal takes effect only after those classes are rebuilt.
 */
public class MediaConstants {
    //保存图片的GridView
    public static final String LOCAL_GRID_IMAGE_CACHE = "local_image_cache";
    //保存要显示的图片
    public static final String LOCAL_SHOW_IMAGE_CACHE = "show_image_cache";
    //保存图片的文件夹
    public static final String LOCAL_FOLDER_IMAGE_CACHE = "folder_image_cache";
    //保存获取的背景封面图片
    public static final String LOCAL_MUSIC_ARTIMG_CACHE = "local_image_art_cache";
    //保存视频的listView
    public static final String VIDEO_IMAGE_CACHE = "video_image_cache";
    //保存要显示的图片列表
    public static final String SHOW_URILIST = "show_uriList";
    //显示图片的当前位置
    public static final String SHOW_CURRENT = "show_current";
    //保存展示的文件夹名称
    public static final String FOLDER_NAME = "folder_name";
    // 传递对象标识
    public static final String IMAGE_MEDIA_TAG = "image_media_tag";
    // 子目录
    public static final String CHILD_URI = "child_uri";
    // 视频音乐列表
    public static final String MUSIC_LIST_TAG = "music_obj_list";
    // 音乐当前位置
    public static final String MUSIC_CURRENT_INDEX = "music_Index";
}

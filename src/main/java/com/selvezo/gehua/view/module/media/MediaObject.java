package com.selvezo.gehua.view.module.media;

/**
 * A local media item: its display name and where it is (a file path or a URL).
 */
public class MediaObject {
    /**
     * 名称
     */
    private String mediaName = null;
    /**
     * 地址
     */
    private String mediaUrl = null;

    /**
     * Both fields stay null until set. MediaImage parcels them as they are, null included.
     */
    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}

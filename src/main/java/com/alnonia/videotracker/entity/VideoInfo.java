package com.alnonia.videotracker.entity;

/**
 * The video of one play: its id and names, as the play hits carry them. Fields left null are not
 * sent.
 */
public class VideoInfo {
    public String VideoID;
    public String VideoName;
    public String VideoUrl;
    public String Cdn;
    /**
     * TV channel, live name, or "-" for vod.
     */
    public String VideoTVChannel;
    /**
     * Column path in the app, parts split by "/".
     */
    public String VideoWebChannel;
    public String extendProperty1;
    public String extendProperty2;
    public String extendProperty3;

    /**
     * Only the id is set; every other field stays null and is left out of hits until assigned.
     */
    public VideoInfo(String videoId) {
        this.VideoID = videoId;
    }
}

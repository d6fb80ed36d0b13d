/*
 * Adds album, duration, album id, cover address and artist to a MediaObject and makes the whole
 * item Parcelable. writeToParcel flattens it field by field, and CREATOR rebuilds a new instance
 * by reading the same fields back in the same order. From the parent, only the media name and URL
 * travel in the parcel.
 */
package com.selvezo.gehua.view.module.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field starts as null or 0, so a freshly built instance or one from a parcel with missing
 * values reports null strings and album id 0.
 */
public class MediaMusic extends MediaObject implements Parcelable {
    /**
     * 专辑
     */
    private String musicAlbum = null;
    /**
     * 总时长
     */
    private String musicDuration = null;
    /**
     * 专辑id
     */
    private int musicAlbumId = 0;
    /**
     * 专辑封面地址
     */
    private String musicArtUrl = null;
    /**
     * 歌手
     */
    private String musicArtist = null;

    public String getMusicArtist() {
        return musicArtist;
    }

    public void setMusicArtist(String musicArtist) {
        this.musicArtist = musicArtist;
    }

    public String getMusicArtUrl() {
        return musicArtUrl;
    }

    public void setMusicArtUrl(String musicArtUrl) {
        this.musicArtUrl = musicArtUrl;
    }

    public int getMusicAlbumId() {
        return musicAlbumId;
    }

    public void setMusicAlbumId(int musicAlbumId) {
        this.musicAlbumId = musicAlbumId;
    }

    public String getMusicAlbum() {
        return musicAlbum;
    }

    public void setMusicAlbum(String musicAlbum) {
        this.musicAlbum = musicAlbum;
    }

    public String getMusicDuration() {
        return musicDuration;
    }

    public void setMusicDuration(String musicDuration) {
        this.musicDuration = musicDuration;
    }

    /**
     * Returns 0 because the parcel carries only strings and an int and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here (name, URL, album, duration, album id, cover address, artist) is a
     * contract with createFromParcel, so adding or moving a field means changing both places
     * identically.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getMediaName());
        dest.writeString(getMediaUrl());
        dest.writeString(musicAlbum);
        dest.writeString(musicDuration);
        // The album id is the only int in the sequence, and it sits fifth, so the reader must call
        // readInt at exactly that point.
        dest.writeInt(musicAlbumId);
        dest.writeString(musicArtUrl);
        dest.writeString(musicArtist);
    }

    /**
     * The Android parcel machinery finds this public static field by its name, CREATOR, to rebuild
     * MediaMusic objects.
     */
    public static final Parcelable.Creator<MediaMusic> CREATOR = new Parcelable.Creator<MediaMusic>() {
        public MediaMusic createFromParcel(android.os.Parcel source) {
            // Builds an empty instance and fills it through the setters, so the parent's name and
            // URL are restored the same way as this class's own fields.
            MediaMusic musicObj = new MediaMusic();
            musicObj.setMediaName(source.readString());
            musicObj.setMediaUrl(source.readString());
            musicObj.setMusicAlbum(source.readString());
            musicObj.setMusicDuration(source.readString());
            // Fifth read, matching the fifth write; reading it as a string or in another position
            // would shift every later field.
            musicObj.setMusicAlbumId(source.readInt());
            musicObj.setMusicArtUrl(source.readString());
            musicObj.setMusicArtist(source.readString());
            return musicObj;
        }

        // Returns an array of the requested size whose slots are all null, for the parcel code to
        // fill.
        public MediaMusic[] newArray(int size) {
            return new MediaMusic[size];
        }
    };
}

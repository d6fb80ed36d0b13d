package com.selvezo.gehua.view.module.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local image that can be passed between Android components as a Parcelable: its name and
 * its path travel.
 */
public class MediaImage extends MediaObject implements Parcelable {

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name first, then URL; createFromParcel reads them back in this order. Only these two
        // fields travel.
        dest.writeString(getMediaName());
        dest.writeString(getMediaUrl());
    }

    public static final Parcelable.Creator<MediaImage> CREATOR = new Parcelable.Creator<MediaImage>() {
        // Reads the fields back in the same order writeToParcel wrote them.
        public MediaImage createFromParcel(android.os.Parcel source) {
            MediaImage imageObj = new MediaImage();
            imageObj.setMediaName(source.readString());
            imageObj.setMediaUrl(source.readString());
            return imageObj;
        }

        // Used when an array of images is unparcelled.
        public MediaImage[] newArray(int size) {
            return new MediaImage[size];
        }
    };
}

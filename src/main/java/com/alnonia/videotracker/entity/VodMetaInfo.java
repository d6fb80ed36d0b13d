package com.alnonia.videotracker.entity;

/**
 * What the player learned while preparing a vod, given to VodPlay.endPerparing.
 */
public class VodMetaInfo {
    /**
     * Defaults to false, which sends vbrc=0.
     */
    private boolean isBitrateChangeable;

    public VodMetaInfo() {
    }

    public void setIsBitrateChangeable(boolean isBitrateChangeable) {
        this.isBitrateChangeable = isBitrateChangeable;
    }

    public boolean isBitrateChangeable() {
        return isBitrateChangeable;
    }
}

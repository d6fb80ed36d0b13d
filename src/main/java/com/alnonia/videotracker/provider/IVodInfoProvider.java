package com.alnonia.videotracker.provider;

/**
 * Asked by VodPlay, on the thread that calls the play, for the player's current values.
 */
public interface IVodInfoProvider {
    /**
     * Play position in seconds.
     */
    double getPosition();

    /**
     * Frames per second; 0 when unknown.
     */
    double getFramesPerSecond();

    /**
     * Bit rate; 0 when unknown.
     */
    double getBitrate();
}

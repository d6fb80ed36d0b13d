package com.alnonia.videotracker.provider;

/**
 * Asked by LivePlay, on the thread that calls the play, for the player's current values.
 */
public interface ILiveInfoProvider {
    /**
     * Frames per second; 0 when unknown.
     */
    double getFramesPerSecond();

    /**
     * Bit rate; 0 when unknown.
     */
    double getBitrate();
}

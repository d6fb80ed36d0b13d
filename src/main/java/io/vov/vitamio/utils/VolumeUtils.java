/*
 * Wraps AudioManager for the music stream: reads the current and maximum volume, sets an absolute
 * level, mutes or unmutes, and steps the volume down or up one notch. The maximum is read once in
 * the constructor and cached, while the current level is queried on each call.
 */
package io.vov.vitamio.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 类描述：音量调节
 */

public class VolumeUtils {

    public static String STREAM_MODE_KEY = "STREAM_MODE_KEY";
    private int maxVolume;
    private AudioManager audioManager;

    public VolumeUtils(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取当前音量
     */
    public int getCurVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 最大音量
     */
    public int getMaxVolume() {
        return maxVolume;
    }

    /**
     * 设置音量
     */
    public void setVolume(int index) {
        // Flags of 0 show no system volume panel; index is expected to lie between 0 and
        // getMaxVolume().
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    /**
     * 静音控制
     * 设置静音模式 true为静音，false取消静音
     */
    public void setVolumeMode(boolean mode) {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mode);
    }

    /**
     * 降low系统音量
     */
    public void reduceSysVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
    }

    /**
     * 增大系统音量
     */
    public void magnifySysVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
    }

}

/*
 * Stand-in for the iFlytek speech SDK's data helpers.
 */
package com.iflytek.msc.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DataUtil {

    /** Cuts data[offset, offset+length) into blocks of at most blockSize bytes. */
    public static ArrayList<byte[]> split(byte[] data, int offset, int length, int blockSize) {
        ArrayList<byte[]> blocks = new ArrayList<byte[]>();
        for (int pos = offset; pos < offset + length; pos += blockSize) {
            int n = Math.min(blockSize, offset + length - pos);
            byte[] block = new byte[n];
            System.arraycopy(data, pos, block, 0, n);
            blocks.add(block);
        }
        return blocks;
    }

    /** A wall-clock time in milliseconds as "HH:mm:ss.SSS". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }
}

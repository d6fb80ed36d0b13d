/*
 * Stand-in for the iFlytek speech SDK's result parser. The engine stand-in answers plain text,
 * so a result is that text.
 */
package com.iflytek.msc.util;

import com.iflytek.speech.RecognizerResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ResultParser {

    public static String parseText(byte[] data, String encoding) throws UnsupportedEncodingException {
        return data == null ? "" : new String(data, encoding);
    }

    public static void fillResult(RecognizerResult result, byte[] data, String encoding)
            throws UnsupportedEncodingException {
        if (result.text == null) {
            result.text = parseText(data, encoding);
        }
    }

    public static ArrayList<RecognizerResult> parseResults(byte[] data, String encoding)
            throws UnsupportedEncodingException {
        ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
        if (data != null) {
            RecognizerResult result = new RecognizerResult();
            result.text = parseText(data, encoding);
            results.add(result);
        }
        return results;
    }

    public static ArrayList<RecognizerResult> parseLocalResults(byte[] data, String encoding)
            throws UnsupportedEncodingException {
        return parseResults(data, encoding);
    }
}

/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.speech): one piece of recognised text.
 */
package com.iflytek.speech;

public class RecognizerResult {

    public String text;

    public RecognizerResult() {
    }
}

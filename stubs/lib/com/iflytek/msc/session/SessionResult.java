/*
 * Stand-in for the iFlytek speech SDK's result state of an engine session.
 */
package com.iflytek.msc.session;

public class SessionResult {

    public enum ResultStatus {
        noResult, hasResult, resultOver
    }
}

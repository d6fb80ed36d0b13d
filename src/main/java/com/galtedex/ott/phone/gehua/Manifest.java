/*
 * Holds one custom permission name, scoped under this application's package.
 */
package com.galtedex.ott.phone.gehua;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.galtedex.ott.phone.gehua.permission.JPUSH_MESSAGE";
    }
}

/*
 * Stand-in for the iFlytek speech SDK's engine choice: "local" (on the phone) or the cloud service.
 */
package com.iflytek.engine;

import com.iflytek.msc.util.ParamMap;

public class EngineType {

    public static boolean isLocal(String engineType) {
        return "local".equals(engineType);
    }

    public static boolean isLocal(ParamMap params) {
        return isLocal(params.getString("engine_type", null));
    }
}

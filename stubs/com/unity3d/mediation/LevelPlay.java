// Stand-in for Unity LevelPlay's com.unity3d.mediation.LevelPlay (not served): keeps what it is told.
package com.unity3d.mediation;

import java.util.HashMap;
import java.util.Map;

public class LevelPlay {
    public static Boolean consent;
    public static final Map<String, String> metaData = new HashMap<>();
    public static boolean adaptersDebug;

    public static void setConsent(boolean value) { consent = value; }

    public static void setMetaData(String key, String value) { metaData.put(key, value); }

    public static void setAdaptersDebug(boolean enabled) { adaptersDebug = enabled; }
}

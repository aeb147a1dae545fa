// Stand-in for AppLovin SDK's com.applovin.sdk.AppLovinSdkSettings (not served).
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    private boolean verboseLogging;
    private final Map<String, String> extraParameters = new HashMap<>();

    public void setVerboseLogging(boolean enabled) { verboseLogging = enabled; }

    public boolean isVerboseLoggingEnabled() { return verboseLogging; }

    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }

    public Map<String, String> getExtraParameters() { return extraParameters; }
}

// Stand-in for AppLovin SDK's com.applovin.sdk.AppLovinSdkSettings (not served).
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean enabled) { verboseLogging = enabled; }

    public boolean isVerboseLoggingEnabled() { return verboseLogging; }
}

// Stand-in for AppLovin SDK's com.applovin.sdk.AppLovinSdk (not served): one instance with its settings; the
// mediation debugger is a line printed where the SDK would open its debugger screen.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private static Context applicationContext;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        applicationContext = context.getApplicationContext();
        return instance;
    }

    /** The stand-in's own: the context of the last getInstance, for views made without one. */
    public static Context applicationContext() { return applicationContext; }

    public AppLovinSdkSettings getSettings() { return settings; }

    public void showMediationDebugger() {
        System.out.println("[AppLovin MAX] mediation debugger shown");
    }
}

// Stand-in for the InMobi SDK's com.inmobi.sdk.SdkInitializationListener (not served).
package com.inmobi.sdk;

public interface SdkInitializationListener {
    /** A null error means the SDK initialised. */
    void onInitializationComplete(Error error);
}

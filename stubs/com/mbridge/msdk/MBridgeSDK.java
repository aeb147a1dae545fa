// Stand-in for the Mintegral SDK's com.mbridge.msdk.MBridgeSDK (not served): keeps the privacy flags.
package com.mbridge.msdk;

import android.content.Context;

public class MBridgeSDK {
    public int consentStatusCalls;
    public Boolean doNotTrack;
    public Boolean allowAcquireIds;

    public void setConsentStatus(Context context) { consentStatusCalls++; }

    public void setDoNotTrackStatus(boolean value) { doNotTrack = value; }

    public void setAllowAcquireIds(boolean value) { allowAcquireIds = value; }
}

// Stand-in for the ironSource SDK's com.unity3d.ironsourceads.IronSourceAds (not served): its ad formats only.
package com.unity3d.ironsourceads;

public final class IronSourceAds {
    private IronSourceAds() {}

    public enum AdFormat { BANNER }
}

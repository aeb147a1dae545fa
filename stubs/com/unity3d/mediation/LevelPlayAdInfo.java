// Stand-in for Unity LevelPlay's com.unity3d.mediation.LevelPlayAdInfo (not served): which ad unit and network an event
// is about.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    private final String adUnitId;
    private final String adNetwork;

    public LevelPlayAdInfo(String adUnitId, String adNetwork) {
        this.adUnitId = adUnitId;
        this.adNetwork = adNetwork;
    }

    public String getAdUnitId() { return adUnitId; }

    public String getAdNetwork() { return adNetwork; }

    /** The placeholder's revenue is not known: 0. */
    public double getRevenue() { return 0.0; }

    public String getInstanceName() { return adNetwork; }

    /**
     * The id is fixed here, while LevelPlay reports the id of the instance that served the ad.
     */
    public String getInstanceId() { return "0"; }

    public String getCreativeId() { return null; }
}

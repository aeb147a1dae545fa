// Stand-in for the Chartboost SDK's com.chartboost.sdk.privacy.model.LGPD (not served).
package com.chartboost.sdk.privacy.model;

public class LGPD extends DataUseConsent {
    public LGPD(boolean consent) { super("lgpd", consent); }
}

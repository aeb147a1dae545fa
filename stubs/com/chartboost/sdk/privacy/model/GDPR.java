// Stand-in for the Chartboost SDK's com.chartboost.sdk.privacy.model.GDPR (not served).
package com.chartboost.sdk.privacy.model;

public class GDPR extends DataUseConsent {
    public enum GDPR_CONSENT { NON_BEHAVIORAL, BEHAVIORAL }

    public GDPR(GDPR_CONSENT consent) { super("gdpr", consent); }
}

// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters (not served).
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters extends MaxAdapterParameters {
    String getThirdPartyAdPlacementId();
}

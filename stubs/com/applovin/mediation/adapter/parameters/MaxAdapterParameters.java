// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.adapter.parameters.MaxAdapterParameters (not served).
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterParameters {
    String getAdUnitId();
}

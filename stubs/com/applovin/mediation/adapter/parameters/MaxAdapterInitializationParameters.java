// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters (not served).
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterInitializationParameters extends MaxAdapterParameters {
}

// Stand-in for the AppLovin MAX InMobi adapter, com.applovin.mediation.adapters.InMobiMediationAdapter (not served), as the
// app's custom adapters extend it: the placeholder network of MediationAdapterBase, with the adapter's network key.
package com.applovin.mediation.adapters;

import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.sdk.AppLovinSdk;
import com.lorrafen.ads.AdNetwork;

public class InMobiMediationAdapter extends MediationAdapterBase implements MaxInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter {
    protected AdNetwork adNetwork;

    public InMobiMediationAdapter(AppLovinSdk sdk) {
        super(sdk, "InMobi");
    }
}

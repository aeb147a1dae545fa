// Stand-in for the BIGO Ads adapter for AppLovin MAX, com.applovin.mediation.bigo.adapters.BigoAdsMaxBaseAdapter (not
// served), as the app's custom adapter extends it: the placeholder network of MediationAdapterBase.
package com.applovin.mediation.bigo.adapters;

import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;

public class BigoAdsMaxBaseAdapter extends MediationAdapterBase
        implements MaxInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter, MaxNativeAdAdapter {
    public BigoAdsMaxBaseAdapter(AppLovinSdk sdk) {
        super(sdk, "BIGO Ads");
    }
}

/*
 * Forwards the loaded interstitial's click, close and impression callbacks to the wrapping
 * interstitial as numeric event codes.
 */
package ads.ogury

import com.ogury.ad.OguryInterstitialAd

internal class OguryAdListener(
    private val interstitial: OguryInterstitialImpl
) : OguryBaseAdListener() {

    override fun onAdClicked(ad: OguryInterstitialAd) {
        interstitial.sendEvent(5)
    }

    override fun onAdClosed(ad: OguryInterstitialAd) {
        interstitial.sendEvent(6)
    }

    override fun onAdImpression(ad: OguryInterstitialAd) {
        interstitial.sendEvent(3)
    }
}

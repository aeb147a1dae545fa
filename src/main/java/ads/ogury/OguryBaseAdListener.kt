/*
 * Implements every interstitial listener callback as a no-op, so subclasses override only the
 * events they handle, as the load callback and event listener do.
 */
package ads.ogury

import com.ogury.ad.OguryAdError
import com.ogury.ad.OguryInterstitialAd
import com.ogury.ad.OguryInterstitialAdListener

internal open class OguryBaseAdListener : OguryInterstitialAdListener {
    override fun onAdClicked(ad: OguryInterstitialAd) = Unit

    override fun onAdClosed(ad: OguryInterstitialAd) = Unit

    override fun onAdError(ad: OguryInterstitialAd, error: OguryAdError) = Unit

    override fun onAdImpression(ad: OguryInterstitialAd) = Unit

    override fun onAdLoaded(ad: OguryInterstitialAd) = Unit
}

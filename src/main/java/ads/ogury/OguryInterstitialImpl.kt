/*
 * Wraps a loaded SDK interstitial so the shared interstitial controller can show and destroy it.
 */
package ads.ogury

import ads.interstitial.InterstitialEvents
import android.app.Activity
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.ogury.ad.OguryInterstitialAd
import impression.ImpressionParams

internal class OguryInterstitialImpl(
    impressionParams: ImpressionParams,
    events: InterstitialEvents
) : InterstitialImpl(
    impressionParams,
    events
) {

    internal var ad: OguryInterstitialAd? = null

    override fun destroy() {
        // The SDK ad reference is dropped before base cleanup, so a later show returns false.
        ad = null
        super.destroy()
    }

    override fun show(activity: Activity, placement: String): Boolean {
        val currentAd = ad

        // Short-circuit order means base show runs only for a loaded ad, and the SDK show runs
        // only if base show agrees.
        return if (currentAd != null && currentAd.isLoaded() && super.show(activity, placement)) {
            currentAd.show()
            true
        } else {
            false
        }
    }
}

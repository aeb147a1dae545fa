/*
 * Reads a MAX ad's network, and packs its revenue into a bundle under the REVENUE key that AdEvent
 * reads back.
 */
package maxsdk

import android.os.Bundle
import com.applovin.mediation.MaxAd

/**
 * Values of a MAX ad recorded with its impression.
 */
object BundleFactory {
    /** The network that filled the ad, or null when MAX names none. */
    fun adSource(ad: MaxAd): String? = ad.networkName

    const val REVENUE = "revenue"

    /** What MAX paid for the ad's impression (USD), as its revenue callback gives it. */
    fun create(ad: MaxAd): Bundle = Bundle().apply { putDouble(REVENUE, ad.revenue) }
}

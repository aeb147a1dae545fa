package maxsdk

import com.applovin.mediation.MaxAd

/**
 * Values of a MAX ad recorded with its impression.
 */
object BundleFactory {
    /** The network that filled the ad, or null when MAX names none. */
    fun adSource(ad: MaxAd): String? = ad.networkName
}

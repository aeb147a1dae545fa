/*
 * Shows feed the policy through onAdShown; loads read the current ceiling per ad type.
 */
package pricefloor

import com.lorrafen.ads.AdType

/**
 * The price floor a format's loads follow; it moves on once an ad of the type is shown.
 */
interface FloorPolicy {
    fun onAdShown(adType: AdType)

    /** The highest price (CPM) a load of the type may ask for now; null for none. */
    fun getCeiling(adType: AdType): Double?
}

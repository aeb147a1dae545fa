package pricefloor

import com.lorrafen.ads.AdType

/**
 * The price floor a format's loads follow; it moves on once an ad of the type is shown.
 */
interface FloorPolicy {
    fun onAdShown(adType: AdType)
}

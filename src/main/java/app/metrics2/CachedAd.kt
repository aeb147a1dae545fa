/*
 * Records a cached ad by its price, with the ad type fixed to interstitial.
 */
package app.metrics2

import com.lorrafen.ads.AdType

internal class CachedAd(val price: Double) : AdResult {
    val adType = AdType.INTERSTITIAL

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CachedAd) return false

        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.hashCode, so equals and hashCode stay consistent.
        if (price.compareTo(other.price) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = adType.hashCode()
        result = 31 * result + price.hashCode()
        return result
    }

    override fun toString(): String {
        return "Cached(adType=$adType, price=$price)"
    }
}

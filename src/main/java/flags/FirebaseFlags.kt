/*
 * Answers ad network and ad type switches from one map, which is replaced as a whole.
 */
package flags

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType

/**
 * Remote switches for ad networks: per network, the ad types turned off. A network with every type
 * turned off is disabled as a whole; an unlisted network is enabled.
 */
object FirebaseFlags {
    /**
     * Volatile, so a newly assigned map is seen by readers on any thread.
     */
    @Volatile
    @JvmStatic
    var adNetworks: Map<AdNetwork, Set<AdType>> = emptyMap()

    /**
     * A network mapped to an empty set is still enabled; only a set holding every AdType disables
     * it.
     */
    @JvmStatic
    fun isNetworkDisabled(adNetwork: AdNetwork): Boolean =
        adNetworks[adNetwork]?.containsAll(AdType.entries) == true

    @JvmStatic
    fun isAdTypeDisabled(adNetwork: AdNetwork, adType: AdType): Boolean =
        adNetworks[adNetwork]?.contains(adType) == true
}

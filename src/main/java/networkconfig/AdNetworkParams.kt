/*
 * The property is the network-wide switch; the function answers for one ad type under one bid
 * format.
 */
package networkconfig

import app.ads.mediation.BidType
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType

/** An ad network's config: its network, whether it is on, and whether an ad type is on for a bid format. */
interface AdNetworkParams {
    val adNetwork: AdNetwork
    val isEnabled: Boolean

    fun isEnabled(adType: AdType, adFormat: BidType): Boolean
}

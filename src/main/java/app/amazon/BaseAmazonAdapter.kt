/*
 * Base for Amazon partner adapters: it answers the PartnerAdapter status queries from the settings
 * each subclass supplies and from the wrapped Logger2 sdk, and picks the AdNetwork from the bid
 * type.
 */
package app.amazon

import com.lorrafen.ads.AdNetwork
import app.ads.mediation.BidType
import amazonsdk.Logger2
import partner.PartnerAdapter
import amazonconfig.AmazonConfig

internal abstract class BaseAmazonAdapter(
    val sdk: Logger2
) : PartnerAdapter<String>() {

    /**
     * Holds the same instance as sdk, fixed at construction.
     */
    val fallbackSdk: Logger2 = sdk

    final override val isEnabled: Boolean
        get() = settings.isEnabled

    final override val adNetwork: AdNetwork
        get() = when (bidType) {
            BidType.PRE_BID -> AdNetwork.AmazonPreBid
            BidType.POST_BID -> AdNetwork.AmazonPostBid
        }

    final override val isSdkInitialized: Boolean
        get() = sdk.isInitialized()

    final override val placementId: String?
        get() = settings.placementId

    /**
     * isEnabled and placementId are getters, so each read goes back to the current settings.
     */
    abstract override val settings: AmazonConfig
}

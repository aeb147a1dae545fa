/*
 * Amazon adapter fixed to the post-bid bid type, which picks its settings from the config
 * provider.
 */
package ads.amazon.banner

import app.amazon.BaseAmazonAdapter
import app.ads.mediation.BidType
import logging.Logger2
import settings.AmazonSettings

internal class PostBidBannerProvider(logger: Logger2) : BaseAmazonAdapter(logger) {

    override val bidType: BidType = BidType.POST_BID

    /**
     * bidType is always POST_BID here, so this returns postBidSettings from the current config.
     */
    override fun getSettings(): AmazonSettings = configProvider.get().let {
        when (bidType) {
            BidType.POST_BID -> it.postBidSettings
            BidType.SECONDARY -> it.secondarySettings
        }
    }
}

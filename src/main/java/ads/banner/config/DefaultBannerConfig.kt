/*
 * Gives constant answers for every banner setting; the banner dependencies pass this object both
 * as the controller's config and as the cycles' config.
 */
package ads.banner.config

import com.lorrafen.ads.AdNetwork
import protectionconfig.ProtectionConfig
import refresh.RefreshStrategy

/**
 * The banner's settings with no config answer: no post-bid, a hidden banner is destroyed, one refresh strategy (a
 * banner shows 30 s, the next load starts 20 s after a swap), no init delay, every placement, no thread limit, a swap
 * asked for after 30 s, no wait for a running load, impressions reported, no click protection.
 */
internal object DefaultBannerConfig : BannerConfig {
    /**
     * Shared by the refresh strategy's show time and by showTimeout, so the two always stay equal.
     */
    private const val SHOW_MS = 30_000L

    /**
     * Builds a new PostBid object on every call.
     */
    override fun postBid() = object : BannerConfig.PostBid {
        override val enabled = false
        override fun delay() = 0L
    }

    override fun reuseEnabled() = false

    /**
     * The only strategy has rate 0, so it is both the lowest rate and the default.
     */
    override fun refreshStrategies(): List<RefreshStrategy> = listOf(object : RefreshStrategy {
        override fun rate() = 0
        // The same show time applies to every network, null included.
        override fun select(network: AdNetwork?) = SHOW_MS
        override fun precacheTimeout() = 20_000L
    })

    override fun showDelay(): Int? = null

    override fun isPlacementEnabled(placement: String) = true

    override fun getThreadLimit(): Int? = null

    override fun showTimeout() = SHOW_MS

    override fun viewConfig() = ProtectionConfig(false, 0L, null, 0, false)

    /**
     * The cycles never wait for a running load.
     */
    override fun shouldWaitForLoad() = false

    override fun postBidConfig() = config.BannerConfig.PostBid { 100 }

    override fun analyticsConfig() = config.BannerConfig.Analytics {
        object : config.BannerConfig.Impression {
            override val value = true
        }
    }
}

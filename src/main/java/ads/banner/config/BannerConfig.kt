/*
 * The banner controller reads these settings through function calls, so an implementation may give
 * a different answer on each call. The interface also extends the cycles' config interface, so one
 * object answers both, and the banner dependencies pass DefaultBannerConfig as both.
 */
package ads.banner.config

import protectionconfig.ProtectionConfig
import refresh.RefreshStrategy

/**
 * The banner controller's settings: post-bid precache, reuse of the shown view, refresh strategies, the init delay,
 * enabled placements, the load thread limit, the time a banner shows before a swap is asked for and the click
 * protection's view config; it is also the settings its load cycles read.
 */
interface BannerConfig : config.BannerConfig {

    /** The post-bid precache cycle: whether it runs and how long after the main cycle it starts. */
    interface PostBid {
        val enabled: Boolean

        /**
         * Delay before the post-bid cycle starts; the default answers 0 and has the cycle
         * disabled.
         */
        fun delay(): Long
    }

    fun postBid(): PostBid

    fun reuseEnabled(): Boolean

    /** In ascending rate order; the first is the default. */
    fun refreshStrategies(): List<RefreshStrategy>

    /** The first init delay in seconds; null for none. */
    fun showDelay(): Int?

    fun isPlacementEnabled(placement: String): Boolean

    /** The most loads running at once; null for no limit. */
    fun getThreadLimit(): Int?

    fun showTimeout(): Long

    /** The click protection's settings for the banner's container. */
    fun viewConfig(): ProtectionConfig
}

/*
 * The banner settings are read through methods rather than stored values. PostBid and Analytics
 * are fun interfaces, so each can be given as a lambda. Impression declares a property, so it
 * needs an object.
 */
package config

/** A banner load cycle's placement settings: waiting for a running load, its post-bid auction, its analytics. */
interface BannerConfig {
    /** Whether a show waits for a running load instead of taking what is loaded. */
    fun shouldWaitForLoad(): Boolean

    fun postBidConfig(): PostBid

    fun analyticsConfig(): Analytics

    fun interface PostBid {
        /** The share of the post-bid auction to run, in percent. */
        fun auctionPercentage(): Int
    }

    fun interface Analytics {
        fun impressionConfig(): Impression
    }

    interface Impression {
        /** Whether the cycle tracker reports impressions. */
        val value: Boolean
    }
}

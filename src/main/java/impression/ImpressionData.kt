/*
 * The common view of an impression that ad events use. A price of 2.5 per mille is 2.5 / 1000
 * dollars per impression, or 2500 micros, which is why priceMicros multiplies by 1000.
 */
package impression

import com.lorrafen.ads.AdNetwork

/**
 * What is known of one shown (or loadable) ad impression: the network that served it, its id, its price (CPM) and
 * format; it is the impression ad events carry.
 */
interface ImpressionData : Impression {
    val network: AdNetwork
    val id: ImpressionId
    val price: Double
    /** Its ad type's name, as analytics reports the ad format. */
    val format: String

    /** Its price per impression in micros of a dollar. */
    val priceMicros: Long get() = (price * 1_000).toLong()
}

/*
 * Holds a loaded banner's network, revenue, optional provider info and ad unit behind getters. The
 * optional parts default to null.
 */
package bid

import com.lorrafen.ads.AdNetwork

/** A loaded banner's bid: its network, the revenue it pays, its source at the network (when known) and its ad unit. */
class BidInfo(
    val network: AdNetwork,
    private val revenue: Double,
    private val providerInfo: String? = null,
    private val adUnitId: String? = null
) {
    fun getRevenue(): Double = revenue
    fun getProviderInfo(): String? = providerInfo
    fun getAdUnitId(): String? = adUnitId
}

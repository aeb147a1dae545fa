/*
 * Wraps a predicate that decides, for each ad network, whether it may bid.
 */
package app.filter

import com.lorrafen.ads.AdNetwork

/** Which networks an auction controller may ask for bids. */
class FilterConfig(val networkFilter: NetworkFilter)

fun interface NetworkFilter {
    fun isAllowed(adNetwork: AdNetwork): Boolean
}

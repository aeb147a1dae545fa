/*
 * Fail is typed Nothing, so it fits an auction result of any ad type.
 */
package auction

import com.lorrafen.ads.AdNetwork

/** The end of a post-bid auction: the winning ad and its network, or why none won. */
sealed interface AuctionResult<out T> {
    data class Success<T>(val ad: T, val adNetwork: AdNetwork) : AuctionResult<T>
    data class Fail(val reason: String) : AuctionResult<Nothing>
}

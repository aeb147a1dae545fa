/*
 * Declares an auction exception that carries only a message string.
 */
package ads.bid.cache

class AuctionException(message: String) : Exception(message)

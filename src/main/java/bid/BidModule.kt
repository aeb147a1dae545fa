/*
 * instance returns the object itself, as a Logger2 value.
 */
package bid

import logging.Logger2

/**
 * Logger of the bidding module; ModulesLogger sets its level with the others.
 */
internal object BidModule : Logger2("BidModule", "com.lorrafen.ads.bid") {
    val instance: Logger2 get() = this
}

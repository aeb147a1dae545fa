/*
 * Picks the logger for a bid phase: pre-bid and post-bid each get their own, and anything else,
 * including null, falls back to LogHolder.
 */
package app.ads.mediation

import app.dalbevio.EasyPostBid
import app.dalbevio.EasyPreBid
import logging.Logger2
import logging.LogHolder

object AdLoggerProvider {
	fun getLogger(bidType: BidType?): Logger2 {
		return when (bidType) {
			BidType.PRE_BID -> EasyPreBid
			BidType.POST_BID -> EasyPostBid
			else -> LogHolder
		}
	}
}

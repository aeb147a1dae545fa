package app.dalbevio

import logging.Logger

/**
 * Logger for the post-bid flow.
 */
object EasyPostBid : Logger("EasyPostBid", "com.lorrafen.ads.postbid")

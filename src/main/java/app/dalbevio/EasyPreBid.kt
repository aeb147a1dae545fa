/*
 * A singleton Logger2 built with the EasyPreBid name and a prebid package string.
 */
package app.dalbevio

import logging.Logger2 as Logger

object EasyPreBid : Logger("EasyPreBid", "com.lorrafen.ads.prebid")

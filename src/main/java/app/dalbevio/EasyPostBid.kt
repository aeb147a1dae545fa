/*
 * A singleton Logger2 built with the EasyPostBid name and a postbid package string.
 */
package app.dalbevio

import logging.Logger2 as Logger

object EasyPostBid : Logger("EasyPostBid", "com.lorrafen.ads.postbid")

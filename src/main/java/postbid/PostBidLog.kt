package postbid

import logging.Logger2

/** Logger of the post-bid auction. */
object PostBidLog : Logger2("PostBidLog", "com.lorrafen.ads.postbid.log")

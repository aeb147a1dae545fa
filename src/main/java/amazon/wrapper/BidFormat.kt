package amazon.wrapper

/** The ad format an Amazon bid is asked for. */
enum class BidFormat { BANNER, INTERSTITIAL, MREC, REWARDED }

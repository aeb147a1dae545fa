package app.ads.mediation

/** How a banner's ad was bought: a bid taken before the mediator's waterfall or after it. */
enum class BidType(val label: String) { PRE_BID("PreBid"), POST_BID("PostBid") }

package app.ads.mediation

/** How a banner's ad was bought: a bid taken before the mediator's waterfall or after it. */
enum class BidType { PRE_BID, POST_BID }

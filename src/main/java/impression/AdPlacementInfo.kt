/*
 * Two values that name where a provider's ad sat relative to the AppLovin auction.
 */
package impression

/** How a provider's ad was placed in the waterfall: the AppLovin integration's prebid or post-bid. */
enum class AdPlacementInfo {
    ApplovinIntegrationPreBid,
    ApplovinIntegrationPostBid
}

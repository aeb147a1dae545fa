/*
 * Marks a bid adapter taking InterstitialBidParams and yielding InterstitialAd2.
 */
package ads.interstitial2

import bidding.BidAdapter
import interstitial.InterstitialAd2

interface InterstitialProvider : BidAdapter<InterstitialBidParams, InterstitialAd2>

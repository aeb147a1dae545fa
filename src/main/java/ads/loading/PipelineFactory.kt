/*
 * Assembles a PostBidPipeline by wrapping each network's SDK handle in its own bid request class
 * and placing those requests in fixed slots, first through seventh, plus the Ogury and Amazon
 * slots. The AdMob handle is used twice, once for the bridge and once for the first bid request.
 * The AppLovin loader is created with BidType.POST_BID to match the pipeline's post-bid role.
 */
package ads.loading

import adapter.applovin.ApplovinBannerPlacement
import admanager.BidSource
import admobbid.AdMobBidRequest
import admobbridge.AdMobBridge
import ads.admanager.banner.PostBidStrategy
import ads.admob.AdMobNetwork
import ads.amazon.banner.PostBidBannerProvider
import ads.bidmachine.BidMachineBannerBidRequest
import ads.hybid.HyBidAdNetwork
import amazonbid.AmazonBidRequest
import app.ads.mediation.BidType
import app.sdk.inmobi.InMobiNetwork
import bidder.Bidder
import bidmachine.BidMachineInitializer
import bidprovider.BidProvider
import coroutine.CoroutineScopeProvider
import fyber.ads.FyberNetwork
import fyberbid.FyberBidRequest
import hybidbid.HyBidBidRequest
import inmobibid.InMobiBidRequest
import logging.Logger2
import networkbid.NetworkBidRequest
import pipeline.PostBidPipeline
import ogury.OguryInitializer
import ogurybid.OguryBidRequest

internal object PipelineFactory {

    @JvmStatic
    fun createPipeline(
        adConfig: AdConfig,
        admob: AdMobNetwork,
        bidMachine: BidMachineInitializer,
        inMobi: InMobiNetwork,
        hyBid: HyBidAdNetwork,
        bidSource: BidSource,
        fyber: FyberNetwork,
        bidder: Bidder,
        logger: Logger2,
        ogury: OguryInitializer,
        scope: CoroutineScopeProvider,
        provider: BidProvider,
    ) = PostBidPipeline(
        adConfig = adConfig,
        bridge = AdMobBridge(admob),
        first = AdMobBidRequest(admob),
        second = BidMachineBannerBidRequest(bidMachine),
        third = InMobiBidRequest(inMobi),
        fourth = HyBidBidRequest(hyBid),
        fifth = PostBidStrategy(bidSource),
        sixth = FyberBidRequest(fyber),
        seventh = NetworkBidRequest(bidder),
        adLoader = ApplovinBannerPlacement(scope, BidType.POST_BID),
        adProvider = PostBidBannerProvider(logger),
        ogury = OguryBidRequest(ogury),
        amazon = AmazonBidRequest(provider),
    )
}

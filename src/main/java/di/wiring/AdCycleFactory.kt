/*
 * Builds the complete interstitial provider setup for one bid type. createAdCycle creates one
 * adapter per ad source and gives each the same bidType, plus the network object, initializer,
 * logger or coroutine scope provider it needs. It then passes all eleven adapters, with the
 * SessionSource as base dependencies, into a new InterstitialProviderFactory. The object holds no
 * state, so each call yields a fresh, independent set of adapters.
 */
package di.wiring

import app.ads.mediation.BidType
import ads.admob.AdMobNetwork
import bidmachine.BidMachineInitializer
import fyber.ads.FyberNetwork
import app.sdk.inmobi.InMobiNetwork
import ads.hybid.HyBidAdNetwork
import ogury.OguryInitializer
import bidmachine.ads.BidMachineNetworkConfig
import ads.interstitial2.InterstitialProviderFactory
import logging.Logger2 as Logger
import admobadapter.AdMobAdapter
import app.coroutine.CoroutineScopeProvider
import exchange.ExchangeNetwork
import exchangeadapter.ExchangeAdapter
import fyberadapter.FyberAdapter
import hybidadapter.HyBidAdapter
import inmobiadapter.InMobiAdapter
import market.MarketNetwork
import marketadapter.MarketAdapter
import ads.ogury.OguryInterstitialAdapter
import otheradapter.OtherAdapter
import partner.PartnerNetwork
import partneradapter.PartnerAdapter
import scopedadapter.ScopedAdapter

internal object AdCycleFactory {

    /**
     * Every parameter apart from bidType and dependencies feeds exactly one adapter, and none of
     * them is stored.
     */
    fun createAdCycle(
        bidType: BidType,
        dependencies: SessionSource,
        admobNetwork: AdMobNetwork,
        bidMachineInitializer: BidMachineInitializer,
        fyberNetwork: FyberNetwork,
        partnerNetwork: PartnerNetwork,
        inMobiNetwork: InMobiNetwork,
        hyBidAdNetwork: HyBidAdNetwork,
        exchangeNetwork: ExchangeNetwork,
        coroutineScopeProvider: CoroutineScopeProvider,
        logger: Logger,
        oguryInitializer: OguryInitializer,
        marketNetwork: MarketNetwork
    ): InterstitialProviderFactory {
        // Seven adapters wrap a network object passed in by the caller; two others built below
        // take an initializer instead.
        val admob = AdMobAdapter(
            bidType = bidType,
            network = admobNetwork
        )
        val bidMachine = BidMachineNetworkConfig(
            bidType = bidType,
            bidMachineInitializer = bidMachineInitializer
        )
        val fyber = FyberAdapter(
            bidType = bidType,
            network = fyberNetwork
        )
        val partner = PartnerAdapter(
            bidType = bidType,
            network = partnerNetwork
        )
        val inMobi = InMobiAdapter(
            bidType = bidType,
            network = inMobiNetwork
        )
        val hyBid = HyBidAdapter(
            bidType = bidType,
            network = hyBidAdNetwork
        )
        val exchange = ExchangeAdapter(
            bidType = bidType,
            network = exchangeNetwork
        )
        // These two are the only adapters built from a shared service rather than a network or
        // initializer: a logger and a coroutine scope provider.
        val other = OtherAdapter(
            bidType = bidType,
            logger = logger
        )
        val scoped = ScopedAdapter(
            coroutineScopeProvider = coroutineScopeProvider,
            bidType = bidType
        )
        val ogury = OguryInterstitialAdapter(
            bidType = bidType,
            oguryInitializer = oguryInitializer
        )
        val market = MarketAdapter(
            bidType = bidType,
            network = marketNetwork
        )
        // Arguments are named, so each adapter reaches its matching factory slot regardless of
        // order.
        return InterstitialProviderFactory(
            baseDependencies = dependencies,
            admob = admob,
            bidMachine = bidMachine,
            fyber = fyber,
            partner = partner,
            inMobi = inMobi,
            hyBid = hyBid,
            exchange = exchange,
            other = other,
            scoped = scoped,
            ogury = ogury,
            market = market
        )
    }
}

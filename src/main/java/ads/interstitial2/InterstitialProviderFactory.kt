/*
 * Builds one fixed set of interstitial providers and serves that set as an adapter source. Each
 * provider wraps a loader made from one constructor config or adapter and the shared session
 * source. createController builds a new controller on each call, with a new tracker built on the
 * clock and network client from the session's dependencies, and a filtered view of this same set.
 */
package ads.interstitial2

import app.ads.mediation.BidType
import app.filter.FilterConfig
import app.partner.PartnerItem
import app.utils.Clock
import cyvonor.CyvoNorTracker
import bidding.BidAdapterSource
import com.lorrafen.ads.AdType

class InterstitialProviderFactory(sessionSource: SessionSource,
                                  alphaConfig: AlphaNetworkConfig,
                                  bidMachineConfig: BidMachineNetworkConfig,
                                  betaConfig: BetaNetworkConfig,
                                  gammaConfig: GammaNetworkConfig,
                                  deltaConfig: DeltaNetworkConfig,
                                  epsilonConfig: EpsilonNetworkConfig,
                                  zetaConfig: ZetaNetworkConfig,
                                  oguryAdapter: OguryInterstitialAdapter,
                                  etaConfig: EtaNetworkConfig,
                                  thetaConfig: ThetaNetworkConfig,
                                  iotaConfig: IotaNetworkConfig) : BidAdapterSource<InterstitialProvider> {

    /**
     * Set once in the init block; in this class they are only used to build trackers.
     */
    val calendar: Clock
    val adRequestFactory: NetworkClient

    init {
        // getDependencies is called once per factory, and both fields come from that one result.
        val dependencies = sessionSource.getDependencies()
        calendar = dependencies.getClock()
        adRequestFactory = dependencies.getNetworkClient()
    }

    /**
     * Eleven providers built once per factory, so every controller from this factory filters and
     * shares these same instances.
     */
    val providers = setOf<InterstitialProvider>(
        AlphaInterstitialProvider(AlphaInterstitialLoader(alphaConfig, sessionSource)),
        BidMachineInterstitialLoader(BidMachineLoader(bidMachineConfig, sessionSource)),
        BetaInterstitialProvider(BetaInterstitialLoader(betaConfig, sessionSource)),
        GammaInterstitialProvider(GammaInterstitialLoader(gammaConfig, sessionSource)),
        DeltaInterstitialProvider(DeltaInterstitialLoader(deltaConfig, sessionSource)),
        EpsilonInterstitialProvider(EpsilonInterstitialLoader(epsilonConfig, sessionSource)),
        ZetaInterstitialProvider(ZetaInterstitialLoader(zetaConfig, sessionSource)),
        EtaInterstitialProvider(EtaInterstitialLoader(etaConfig, sessionSource)),
        OguryInterstitialProvider(OguryLoader(oguryAdapter, sessionSource)),
        ThetaInterstitialProvider(ThetaInterstitialLoader(thetaConfig, sessionSource)),
        IotaInterstitialProvider(IotaInterstitialLoader(iotaConfig, sessionSource))
    )

    override val adapters: Set<InterstitialProvider> get() = providers

    /**
     * Each call makes a new tracker and filtered view; tag may be null and goes to the tracker
     * unchanged.
     */
    fun createController(bidType: BidType, config: PartnerItem, filterConfig: FilterConfig, tag: String?): InterstitialController {
        val attemptTracker = CyvoNorTracker(bidType, AdType.INTERSTITIAL, calendar, adRequestFactory, tag)
        val providers = FilteredInterstitialProviders(this, filterConfig)
        return InterstitialController(bidType, filterConfig, attemptTracker, providers, config)
    }
}

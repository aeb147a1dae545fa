/*
 * Wraps another adapter source and exposes only those adapters whose ad network the configured
 * network filter allows.
 */
package ads.interstitial2

import app.filter.FilterConfig
import bidding.BidAdapterSource

class FilteredInterstitialProviders(
    factory: BidAdapterSource<InterstitialProvider>,
    filterConfig: FilterConfig
) : BidAdapterSource<InterstitialProvider> {

    /**
     * The filter runs once here, and every later read of adapters returns this same set.
     */
    private val providers = factory.adapters.filter { filterConfig.networkFilter.isAllowed(it.adNetwork) }.toSet()

    override val adapters: Set<InterstitialProvider>
        get() = providers

}

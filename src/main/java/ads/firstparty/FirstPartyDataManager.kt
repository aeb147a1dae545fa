/*
 * Keeps per-network first-party data providers and managed networks in step with SDK config and
 * consent. applyConfig sets each one's isEnabled through NetworkEnabledRules. Consent changes set
 * each provider's isEligible by region. refresh turns a provider's snapshot store on only when
 * both flags hold. Neither applyConfig nor a consent change touches the stores, which change only
 * when refresh runs.
 */
package ads.firstparty

import android.content.Context
import attribution.manager.AttributionSource
import com.lorrafen.ads.AdNetwork
import consent4.ConsentManager
import day.DayTracker
import ads.firstparty2.FirstPartyData
import ads.firstparty2.InMobiFirstPartyData
import firstpartydata.VungleFirstPartyData
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import managed.ManagedNetwork
import managed.MiniclipManagedNetwork
import app.metrics.MetricsStore
import networks.AdConfig
import rules.NetworkEnabledRules
import app.scopes.AppScopes
import sdk.SdkConfig
import lifecycle.session.SessionHolder
import app.utils.Clock

internal class FirstPartyDataManager(
    initialConfig: SdkConfig,
    context: Context,

    metricsRepositoryApi: MetricsStore,
    attributionSource: AttributionSource,
    consentManager: ConsentManager,
    dayTracker: DayTracker,
    sessionTracker: SessionHolder,
    clock: Clock
) {

    /**
     * Keyed by network, so config rules and the consent region check can be matched to each
     * provider by its network.
     */
    val dataProviders: Map<AdNetwork, FirstPartyData> = mapOf(
        AdNetwork.InMobi to InMobiFirstPartyData(
            context = context,
            impressionTracker = attributionSource,
            metricsRepositoryApi = metricsRepositoryApi,
            sessionTracker = sessionTracker
        ),
        AdNetwork.Vungle to VungleFirstPartyData(
            context = context,
            metricsRepositoryApi = metricsRepositoryApi,
            dayTracker = dayTracker,
            sessionTracker = sessionTracker
        )
    )

    val managedNetworks: Map<AdNetwork, ManagedNetwork> = mapOf(
        AdNetwork.Miniclip to MiniclipManagedNetwork()
    )

    val dataStore = AdConfig(
        sections = managedNetworks
    )

    init {
        // Runs before the consent subscription, so providers start with enablement from the
        // initial config, while isEligible stays as the provider set it until consent emits.
        applyConfig(config = initialConfig)

        consentManager.consentChanges
            .asFlow()
            .onEach { consentInfo ->
                dataProviders.forEach { (network, dataProvider) ->
                    dataProvider.isEligible =
                        consentInfo.isNetworkAllowedByRegion(network.networkName)
                }
            }
            .launchIn(AppScopes.dataScope)

    }

    fun refresh() {
        dataProviders.values.forEach {
            // Both flags are needed: a provider enabled by config but not allowed in the consent
            // region has its store disabled.
            if (it.isEnabled && it.isEligible) {
                it.snapshotStore.enable()
            } else {
                it.snapshotStore.disable()
            }
        }
    }

    /**
     * The same rule applies to providers and managed networks; this can be called again on each
     * config change without subscribing again.
     */
    fun applyConfig(config: SdkConfig) {
        dataProviders.forEach { (network, firstPartyData) ->
            firstPartyData.isEnabled = NetworkEnabledRules.isNetworkEnabled(config, network)
        }

        managedNetworks.forEach { (network, managedNetwork) ->
            managedNetwork.isEnabled = NetworkEnabledRules.isNetworkEnabled(config, network)
        }
    }
}

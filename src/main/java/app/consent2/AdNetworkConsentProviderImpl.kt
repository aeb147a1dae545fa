/*
 * Forwards every consent change from ConsentManager to the ad network modules that can consume it,
 * then to AdNetworkRegistry. At construction it keeps only modules with an IAB or bool consumer
 * and sorts them by determineConsentPriority. It then subscribes in the app scope to the Rx
 * consent stream, converted to a Flow. For each emitted state, each kept module gets sendConsent
 * in priority order.
 */
package app.consent2

import app.consent.ConsentRegion
import logging.ConsentLog
import app.networks.AdNetworkRegistry
import app.scopes.AppScopes
import ads.fragmentation.AdNetworkModule
import com.lorrafen.ads.NetworkCapabilities2
import consent4.ConsentInfo
import consent4.ConsentManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import java.util.logging.Level

/**
 * Sends consent to ad networks
 */
internal class AdNetworkConsentProviderImpl(
    val consentRepository: ConsentManager,
    val networkRegistry: NetworkCapabilities2,
    networks: List<AdNetworkModule>
) {

    /**
     * The subscription starts as soon as the object is built and runs as long as
     * AppScopes.appScope; the Job returned by launchIn is not kept.
     */
    init {
        networks
            .filter {
                it.iabConsentConsumer != null || it.boolConsentConsumer != null
            }
            .sortedWith { o1, o2 ->
                val p1 = o1.determineConsentPriority(networkRegistry)
                val p2 = o2.determineConsentPriority(networkRegistry)
                // Ascending order, so lower priority values receive consent first; the order is
                // computed once here.
                p1.compareTo(p2)
            }
            .let { consumerSubscribers ->
                consentRepository.consentChangesFlow.asFlow()
                    .onEach { consentState ->
                        if (ConsentLog.isEnabled) {
                            ConsentLog.logger.log(Level.INFO, "Consent state changed: $consentState")
                        }
                        // The per-module try/catch lets one failing network be logged without
                        // stopping the others or the registry update below.
                        consumerSubscribers.forEach {
                            try {
                                sendConsent(it, consentState!!)
                            } catch (t: Throwable) {
                                if (ConsentLog.isEnabled) {
                                    ConsentLog.logger.log(Level.SEVERE, "Unable send consent to ${it.adNetwork}", t)
                                }
                            }
                        }
                        // Runs after every module has been tried, including when some of them
                        // threw.
                        AdNetworkRegistry.updateConsent(consentState!!)
                    }
                    .launchIn(AppScopes.appScope)
            }
    }

    /**
     * Sends consent to the specific network.
     */
    private fun sendConsent(module: AdNetworkModule, consentInfo: ConsentInfo) {
        // In region OTHER, modules without needConsentInRoW get nothing at all, neither IAB nor
        // bool consent.
        if (consentInfo.region == ConsentRegion.OTHER && !module.needConsentInRoW) {
            if (ConsentLog.isEnabled) {
                ConsentLog.logger.log(Level.FINE, "Skip sending consent to ${module.adNetwork} in RoW")
            }
            return
        }

        // A module with both consumers receives both, IAB first.
        module.iabConsentConsumer?.let { iabConsentConsumer ->
            if (ConsentLog.isEnabled) {
                ConsentLog.logger.log(Level.CONFIG, "Sending IAB consent to ${module.adNetwork}")
            }
            iabConsentConsumer.invoke(consentInfo)
        }
        module.boolConsentConsumer?.let { boolConsentConsumer ->
            val isPersonalized = consentInfo.isNetworkAllowed(module.adNetwork.networkName)
            if (ConsentLog.isEnabled) {
                ConsentLog.logger.log(
                    Level.CONFIG,
                    "Sending bool consent to ${module.adNetwork.networkName}: ${if (isPersonalized) "grant" else "revoke"}"
                )
            }
            boolConsentConsumer.invoke(
                isPersonalized,
                consentRepository.resolveRegion(),
            )
        }
    }

}

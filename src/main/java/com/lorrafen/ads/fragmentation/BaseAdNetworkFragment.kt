/*
 * Provides the shared base for per-network consent adapters. IAB consent enters through
 * iabConsentConsumer; when waitInitForConsent is set and FirebaseFlags does not yet list the
 * network, the consent is parked in an atomic slot. A coroutine started at construction applies it
 * through iabConsentConsumerInner once initCompletable finishes. Otherwise consent goes straight
 * to iabConsentConsumerInner, which subclasses override.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.NetworkCapabilities2 as NetworkCapabilities
import consent4.ConsentInfo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import logging.ConsentLogs
import ads.fragmentation.AdNetworkModule
import networks.FirebaseFlags
import app.consent.ConsentRegion
import app.scopes.AppScopes

internal abstract class BaseAdNetworkFragment(
    final override val adNetwork: AdNetwork,
    val context: Context,
    private val waitInitForConsent: Boolean = false,
    scope: CoroutineScope = AppScopes.ioScope
) : AdNetworkModule {

    private val consentAds: AtomicReference<ConsentInfo?> = AtomicReference(null)

    /**
     * The lambda parameter shadows the consentAds field; the field is reached only through
     * fragment.consentAds.
     */
    final override val iabConsentConsumer: ((ConsentInfo) -> Unit) = { consentAds ->
        onIabConsent(this, consentAds)
    }

    /**
     * The interface result is discarded; 128 is returned for every mediator unless a subclass
     * overrides this.
     */
    override fun determineConsentPriority(mediator: NetworkCapabilities): Int {
        super.determineConsentPriority(mediator)
        return 128
    }

    open val iabConsentConsumerInner: ((ConsentInfo) -> Unit)? = null

    init {
        if (waitInitForConsent) {
            // Applies the consent that arrived before the network finished initializing
            scope.launch {
                initCompletable.await()
                // getAndSet clears the slot, so a stored consent is applied at most once by this
                // coroutine.
                val consent = consentAds.getAndSet(null)
                if (consent != null) {
                    ConsentLogs.consentLogs.config {
                        "$adNetwork consent: APPLY, network initialized"
                    }
                    iabConsentConsumerInner?.invoke(consent)
                }
            }
        }
    }

    private fun onIabConsent(fragment: BaseAdNetworkFragment, consentAds: ConsentInfo) {
        if (fragment.waitInitForConsent && !fragment.isInitialized()) {
            ConsentLogs.consentLogs.config { "$adNetwork consent: WAIT for initialization..." }
            // Only the latest consent is kept; a later call before initialization overwrites an
            // earlier one.
            fragment.consentAds.set(consentAds)
        } else {
            // apply consent
            iabConsentConsumerInner?.invoke(consentAds)
        }
    }

    override val needConsentInRoW: Boolean = false

    override val boolConsentConsumer: ((Boolean, ConsentRegion) -> Unit)? = null

    override val enableTesting: ((Boolean) -> Unit)? = null

    /**
     * Each read starts a new async job on AppScopes.ioScope, so every caller awaits its own call
     * to FirebaseFlags.awaitInitialization.
     */
    open val initCompletable: Deferred<Unit>
        get() = AppScopes.ioScope.async {
            FirebaseFlags.awaitInitialization(adNetwork)
        }

    open fun isInitialized(): Boolean {
        return FirebaseFlags.networks.contains(adNetwork)
    }

    /**
     * Keeps the first 10 characters and appends an ellipsis even to shorter input; null stays
     * null.
     */
    fun shortConsentLog(message: String?): String? = message?.run { take(10) + "..." }

    fun isPersonalized(consent: ConsentInfo): Boolean {
        return consent.isNetworkAllowed(adNetwork.networkName)
    }

    @JvmName("isPersonalizedReceiver")
    fun ConsentInfo.isPersonalized(): Boolean = isPersonalized(this)
}

/*
 * Connects the FairFax analytics SDK to the shared adapter contract for initialization, event
 * forwarding and consent. The SDK object is built lazily on first use by any method. initialize()
 * launches an IO coroutine that waits for initState and then reads the batch config. If the config
 * is disabled, it fails initDeferred; otherwise it initializes the SDK and completes initDeferred
 * from the SDK's callback. sendEvent drops events until initDeferred has completed or while the
 * config is disabled.
 */
package fairfax

import android.content.Context
import app.consent.ConsentRegion
import app.lifecycle.adjust.AdjustStateTracker
import app.scope.DispatcherScopes
import analytics2.AnalyticsAdapter
import analytics2.StateKey
import com.lorrafen.analytics.event.AnalyticsEvent
import config.BatchConfig
import consent4.ConsentStatus
import core.factory.FairFaxAnalytics
import tracking.RevenueEvent as AdRevenue
import analytics.event.EventInfo as Config
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import lifecycle.ActivityTracker
import analyticslog.AnalyticsLog
import consent.ConsentState

internal class FairFaxAdapter(
    val context: Context,
    val activityTracker: ActivityTracker,
    val adjustStateTracker: AdjustStateTracker,
) : AnalyticsAdapter(StateKey.FAIRFAX) {

    val sdkLazy = lazy {
        FairFaxAnalytics(context, DispatcherScopes.ioScope, activityTracker, adjustStateTracker)
    }

    /**
     * The default config starts disabled. Every check reads it through get(), so a replaced config
     * takes effect at the next check.
     */
    val config = AtomicReference(BatchConfig(false, 60, 50, 20, 1048576, emptySet()))

    /**
     * The launched initialization coroutine suspends until this is completed, and nothing in this
     * class completes it.
     */
    val initState = CompletableDeferred<Unit>()

    override suspend fun deleteAnalyticsData(context: Context) {
        sdkLazy.value.clearUserData()
    }

    override fun initialize() {
        AnalyticsLog.i { "$stateKey initialize..." }

        DispatcherScopes.ioScope.launch {
            initState.await()

            if (!config.get().enabled) {
                // After this, isCompleted is also true, so sendEvent relies on its own config
                // check to drop events.
                initDeferred.completeExceptionally(Throwable(message = "Disabled by config"))
                return@launch
            }

            sdkLazy.value.initialize { initDeferred.complete(Unit) }
        }
    }

    override fun sendEvent(event: AnalyticsEvent, eventInfo: Config) {
        // Events sent while setup is pending are dropped, not queued.
        if (!initDeferred.isCompleted) {
            AnalyticsLog.i { "$stateKey not initialized" }
            return
        }
        if (!config.get().enabled) {
            AnalyticsLog.i { "$stateKey sendEvent - disabled by config" }
            return
        }

        val sdk = sdkLazy.value.flushJob

        // Without a flushJob the event cannot be registered, so it is logged as an error and
        // dropped.
        if (sdk == null) {
            AnalyticsLog.e {
                "$stateKey EVENT ${event.name} NOT REGISTERED! Sdk is not initialized!"
            }
            return
        }

        // The callback logs the registration result under this adapter's state key.
        sdk.registerEvent(event, EventRegistrationCallback(adapter = this, event = event))
    }

    /**
     * This adapter ignores ad revenue events.
     */
    override fun sendRevenueEvent(event: AdRevenue, eventInfo: Config) {}

    override fun updateConsent(consent: ConsentStatus) {
        val state = when {
            // Regions marked OTHER get automatic consent before any flow or vendor check.
            consent.getRegion() == ConsentRegion.OTHER -> {
                ConsentState.AUTO_CONSENT_REGION
            }
            // Pending until the consent flow has completed (the snapshot's isGdprApplicable), as the controller waits.
            !consent.isGdprApplicable() -> ConsentState.PENDING
            else -> {
                // A missing FAIRFAX vendor entry means no decision has been made yet, so the state
                // is PENDING. Any entry defers to isVendorAllowed. For example, a denied vendor
                // still yields AUTO_CONSENT_REGION when the region is OTHER.
                when (consent.getVendorConsents()[StateKey.FAIRFAX]) {
                    null -> ConsentState.PENDING
                    else -> if (consent.isVendorAllowed(StateKey.FAIRFAX)) {
                        ConsentState.GRANTED
                    } else {
                        ConsentState.DENIED
                    }
                }
            }
        }

        // This builds the SDK if it does not exist yet, so consent can be stored before
        // initialize() runs.
        sdkLazy.value.consentState.value = state
    }
}

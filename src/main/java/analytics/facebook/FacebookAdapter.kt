/*
 * Forwards events to the Facebook SDK and maps consent onto its data processing options.
 * initialize starts the SDK and completes initDeferred from its callback, or completes it
 * exceptionally if the call throws. setConsent waits on that deferred, so consent set before the
 * SDK is ready is applied once it is. enable and disable toggle advertiser ID collection and
 * automatic event logging together.
 */
package analytics.facebook

import android.content.Context
import analytics.event.EventInfo
import tracking.RevenueEvent
import com.lorrafen.analytics.event.AnalyticsEvent
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import consent4.ConsentStatus as InternalConsent
import analytics2.StateKey
import analytics2.AnalyticsAdapter as BaseAnalyticsAdapter
import app.scope.DispatcherScopes
import java.math.BigDecimal
import java.util.Currency
import java.util.concurrent.CancellationException
import java.util.logging.Level
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import analytics4.AnalyticsModule

class FacebookAdapter(
    private val context: Context
) : BaseAnalyticsAdapter(StateKey.FACEBOOK) {

    /**
     * Created on first send, so building the adapter does not create a logger.
     */
    private val appEventsLogger: AppEventsLogger by lazy { AppEventsLogger.newLogger(context) }

    /**
     * The latest pending consent application; each setConsent cancels the earlier job before
     * starting its own.
     */
    private var consentJob: Job? = null

    private fun applyDataProcessingOptions(consent: InternalConsent) {
        if (FacebookSdk.isInitialized()) {
            // LDU is set when GDPR or CCPA applies and Facebook is not an allowed vendor;
            // otherwise an empty array lifts the limit.
            if ((consent.isGdprApplicable() || consent.isCcpaApplicable()) &&
                !consent.isVendorAllowed(StateKey.FACEBOOK)
            ) {
                FacebookSdk.setDataProcessingOptions(arrayOf("LDU"), 0, 0)

                AnalyticsModule.instance.logMessage(Level.FINE) { "$tag setDataProcessingOptions: 'LDU', 0, 0" }
            } else {
                FacebookSdk.setDataProcessingOptions(arrayOf())

                AnalyticsModule.instance.logMessage(Level.FINE) { "$tag setDataProcessingOptions: empty array" }
            }
        }
    }

    override suspend fun deleteAnalyticsData(context: Context) {
        AnalyticsModule.instance.logMessage(Level.FINE) { "$tag: deleteAnalyticsData" }
        disable()
    }

    override fun disable() {
        super.disable()

        FacebookSdk.setAdvertiserIDCollectionEnabled(false)
        FacebookSdk.setAutoLogAppEventsEnabled(false)
    }

    override fun enable() {
        super.enable()

        FacebookSdk.setAdvertiserIDCollectionEnabled(true)
        FacebookSdk.setAutoLogAppEventsEnabled(true)
    }

    override fun initialize() {
        runCatching {
            // If sdkInitialize throws, the deferred fails, so a waiting setConsent logs the error
            // instead of waiting on it.
            FacebookSdk.sdkInitialize(context) { initDeferred.complete(Unit) }
        }.onFailure {
            initDeferred.completeExceptionally(it)
        }
    }

    override fun sendEvent(event: AnalyticsEvent, eventInfo: EventInfo) {
        AnalyticsModule.instance.logMessage(Level.FINE) { "$tag: sendEvent $event" }

        appEventsLogger.logEvent(event.name, event.data)
    }

    override fun sendRevenueEvent(event: RevenueEvent, eventInfo: EventInfo) {
        AnalyticsModule.instance.logMessage(Level.FINE) { "$tag: sendRevenueEvent $event" }

        // Only daily revenue is sent, as a purchase; other revenue types are dropped.
        if (event.type == RevenueEvent.Type.DAILY_REVENUE) {
            appEventsLogger.logPurchase(BigDecimal.valueOf(event.revenue), Currency.getInstance(event.currency))
        }
    }

    override fun setConsent(consent: InternalConsent) {
        // Runs if Facebook has vendor consent or the adapter is past NOT_INITIALIZED; a refusal
        // arriving before initialization is ignored.
        if (consent.getVendorConsents()[serviceKey] == true ||
            state.get() != BaseAnalyticsAdapter.State.NOT_INITIALIZED
        ) {
            consentJob?.cancel()
            consentJob = DispatcherScopes.ioScope.launch {
                val logTag = tag
                try {
                    // Waits for SDK initialization before applying the consent
                    runCatching { initDeferred.await() }.fold(
                        onSuccess = { applyDataProcessingOptions(consent) },
                        onFailure = { error ->
                            AnalyticsModule.instance.logMessage(Level.SEVERE) {
                                "$logTag setDataProcessingOptions: ${error.message}"
                            }
                        }
                    )
                } catch (e: CancellationException) {
                    AnalyticsModule.instance.logMessage(Level.INFO) { "$logTag service disabled." }
                } finally {
                    // Cancels only while this job is still the latest, so it never cancels a newer
                    // job from a later setConsent.
                    if (consentJob === coroutineContext[Job]) consentJob?.cancel()
                }
            }
        }
    }
}

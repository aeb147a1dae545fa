/*
 * Forwards analytics and revenue events to Firebase Analytics and keeps Firebase's consent and
 * collection state in step with the app's vendor consent. Every logged event's parameters pass
 * through limitParams, which caps them at 25 before logEvent is called. updateConsent derives two
 * flags from the vendor consent for this adapter's state key, and applyConsent pushes them to
 * Firebase and to the consent manager's analyticsEnabled stream. reset revokes consent before
 * clearing Firebase data.
 */
package analytics.firebase

import android.content.Context
import android.os.Bundle
import analytics.event.EventInfo
import tracking.RevenueEvent
import analytics4.AnalyticsModule
import analytics2.AnalyticsAdapter
import analytics2.StateKey
import com.lorrafen.analytics.event.AnalyticsEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus.DENIED
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus.GRANTED
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType.AD_PERSONALIZATION
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType.AD_STORAGE
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType.AD_USER_DATA
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE
import com.google.firebase.installations.FirebaseInstallations
import consent4.ConsentStatus
import identification.AdConfigManager
import kotlinx.coroutines.tasks.await
import java.util.EnumMap
import java.util.logging.Level

/**
 * Adds support of Firebase to Analytics SDK.
 */
internal class FirebaseAdapter(
    context: Context,
    private val consentManager: AdConfigManager
) : AnalyticsAdapter(StateKey.FIREBASE) {

    /**
     * Resolved on first use, so constructing the adapter does not touch Firebase; the constructor
     * context is captured by this lambda.
     */
    private val firebaseAnalytics by lazy { FirebaseAnalytics.getInstance(context) }

    /**
     * Get Firebase Analytics instance.
     */
    private val analytics: FirebaseAnalytics
        get() = firebaseAnalytics

    /**
     * Delete Firebase Analytics data
     */
    override suspend fun deleteAnalyticsData(context: Context) {
        AnalyticsModule.instance.d { "$tag: deleteAnalyticsData" }
        // Uses the passed context rather than the lazy instance, then deletes the installation;
        // await suspends until that task finishes and rethrows its failure.
        FirebaseAnalytics.getInstance(context).resetAnalyticsData()
        FirebaseInstallations.getInstance().delete().await()
    }

    override fun reset() {
        super.reset()
        // Denies all consent types, disables collection and publishes false to analyticsEnabled
        // before the stored data is cleared.
        applyConsent(false, false)
        analytics.resetAnalyticsData()
    }

    override fun initialize() {
        AnalyticsModule.instance.d { "Initialize $tag" }
        // Completes initDeferred at once with no other setup, so anything waiting on it proceeds
        // immediately.
        initDeferred.complete(Unit)
    }

    override fun sendEvent(event: AnalyticsEvent, eventInfo: EventInfo) {
        AnalyticsModule.instance.d { "$tag: sendEvent" }
        analytics.logEvent(event.name, event.data.limitParams(event.name))
    }

    override fun sendRevenueEvent(event: RevenueEvent, eventInfo: EventInfo) {
        AnalyticsModule.instance.d { "$tag: sendRevenueEvent" }
        // Revenue events of any other type are dropped without logging.
        if (event.type == RevenueEvent.Type.DAILY_REVENUE) {
            val params = Bundle().apply {
                // putAll runs first, so currency and value overwrite same-named keys from the
                // event data.
                putAll(event.data)
                putString("currency", event.currency)
                putDouble("value", event.revenue)
            }
            analytics.logEvent(event.name, params.limitParams(event.name))
        }
    }

    override fun updateConsent(consent: ConsentStatus) {
        // Enabled only when the map holds an explicit true for this key; a missing entry gives
        // false.
        val enabled = consent.getVendorConsents()[stateKey] == true
        val personalized = consent.isVendorAllowed(stateKey)
        applyConsent(enabled, personalized)
    }

    private fun Bundle.limitParams(eventName: String): Bundle {
        val size = size()
        // Example: 30 parameters produce a new Bundle with whichever 25 keys keySet yields first;
        // the other 5 are dropped.
        return if (size > 25) {
            val newBundle = Bundle()
            var i = 0
            for (key in keySet()) {
                if (i < 25) {
                    // Types without a branch, such as Int or arrays, are copied as their toString
                    // text; a null value is stored as a null string.
                    when (val value = get(key)) {
                        is String -> newBundle.putString(key, value)
                        is Double -> newBundle.putDouble(key, value)
                        is Float -> newBundle.putFloat(key, value)
                        is Short -> newBundle.putShort(key, value)
                        is Boolean -> newBundle.putBoolean(key, value)
                        is Long -> newBundle.putLong(key, value)
                        else -> newBundle.putString(key, value?.toString())
                    }
                }
                i++
            }

            AnalyticsModule.instance.log(Level.INFO) {
                "$tag Event $eventName contains $size params, trimming to 25: $newBundle"
            }
            newBundle
        } else {
            // Bundles with 25 or fewer entries are returned unchanged, without a copy.
            this
        }
    }

    /**
     * Apply consent settings to Firebase Analytics.
     */
    private fun applyConsent(enabled: Boolean, personalized: Boolean) {
        AnalyticsModule.instance.log(Level.CONFIG) {
            "$tag updating consent. enabled=$enabled, personalized=$personalized"
        }

        // One status covers all four consent types; enabled only drives the collection switch
        // below.
        val consentStatus = if (personalized) GRANTED else DENIED
        val gaConsents = EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>(
            FirebaseAnalytics.ConsentType::class.java
        ).apply {
            this[AD_STORAGE] = consentStatus
            this[ANALYTICS_STORAGE] = consentStatus
            this[AD_USER_DATA] = consentStatus
            this[AD_PERSONALIZATION] = consentStatus
        }

        val analytics = analytics
        analytics.setConsent(gaConsents)

        analytics.setAnalyticsCollectionEnabled(enabled)
        // Published after Firebase is updated, so subscribers see the same enabled value.
        consentManager.analyticsEnabled.onNext(enabled)
    }
}

/*
 * Each adapter hook turns into at most one Adjust SDK call, while consent goes to the Adjust state
 * tracker rather than to the SDK.
 */
package pending

import adjust.AdjustConfig
import analytics.event.EventInfo
import analytics.event.EventInfoImpl
import analytics2.AnalyticsAdapter
import analytics2.StateKey
import android.content.Context
import app.lifecycle.adjust.AdjustStateTracker
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.fcm.FcmManager
import consent4.ConsentStatus
import tracking.RevenueEvent

/**
 * The Adjust adapter: an event goes to Adjust under the token its row of the events table names;
 * daily revenue goes to Adjust as ad revenue while the analytics config enables it; consent goes to
 * the Adjust state tracker.
 */
internal class PendingStoreAdapter(
    context: Context,
    pushManager: FcmManager,
    private val adjustStateTracker: AdjustStateTracker,
) : AnalyticsAdapter(StateKey.ADJUST) {

    /** Set from the analytics config; ad revenue is not reported until a config enables it. */
    @Volatile
    var config = AdjustConfig(enabled = false)

    override suspend fun deleteAnalyticsData(context: Context) {
        // Asks the Adjust SDK to erase this device's data.
        Adjust.gdprForgetMe(context)
    }

    override fun initialize() {
        // Completes the base's initDeferred straight away; there is no setup step before it.
        initDeferred.complete(Unit)
    }

    override fun sendEvent(event: AnalyticsEvent, eventInfo: EventInfo) {
        val token = (eventInfo as? EventInfoImpl)?.token
        // Info that is not an EventInfoImpl, or a row with a null or empty token, sends nothing.
        if (token.isNullOrEmpty()) return
        Adjust.trackEvent(AdjustEvent(token))
    }

    override fun sendRevenueEvent(event: RevenueEvent, eventInfo: EventInfo) {
        // Any other revenue type is dropped; config is volatile, so a config set on another thread
        // applies from the next event.
        if (!config.enabled || event.type != RevenueEvent.Type.DAILY_REVENUE) return
        Adjust.trackAdRevenue(AdjustAdRevenue(AD_REVENUE_SOURCE).apply { setRevenue(event.revenue, event.currency) })
    }

    override fun updateConsent(consent: ConsentStatus) {
        // The tracker learns only whether Adjust is an allowed vendor under this consent.
        adjustStateTracker.onConsentStateChanged(consent.isVendorAllowed(StateKey.ADJUST))
    }

    private companion object {
        const val AD_REVENUE_SOURCE = "applovin_max_sdk"
    }
}

/*
 * Edit step for one impression. Depending on the ad type, it bumps a count, a sum and a revenue
 * total in three stores. For interstitials it also works out a session revenue, records it once
 * per session in a rolling history, and submits a batch writer for every interstitial while the
 * session is enabled. All store writes go through the editor passed to invoke.
 */
package app.metrics2

import android.content.SharedPreferences
import app.flow.MetricBatchWriter
import bid.BidResult
import com.lorrafen.ads.AdType

internal class ImpressionSaver(
    private val adType: AdType,
    private val manager: MetricsManager,
    private val revenue: Double,
    private val bidPrice: BidResult?,
    private val rawRevenue: BidResult?
) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(storage: SharedPreferences.Editor) {
        with(manager.metricsRepository) {
            // Each ad type updates its own three stores. This when names all three types, so a new
            // AdType value needs a branch here.
            when (adType) {
                AdType.BANNER -> {
                    appStore.incrementCount(storage)
                    revenueStore.addSum(storage, revenue)
                    networkStore.addRevenue(storage, revenue)
                }
                AdType.INTERSTITIAL -> {
                    purchaseStore.incrementCount(storage)
                    consentStore.addSum(storage, revenue)
                    userStore.addRevenue(storage, revenue)
                    // Raw revenue unless missing or negative, then the bid price, else -1.
                    val sessionRevenue = rawRevenue
                        ?.takeIf { it.value.compareTo(0.0) >= 0 }
                        ?.value
                        ?: bidPrice
                            ?.value
                            ?: -1.0
                    // Appends the revenue to the history once per session, keeping the last 5 entries.
                    sessionRelayStore.run {
                        val session = sessionTracker.session
                        if (session.isEnabled) {
                            val id = session.id
                            // A second interstitial in the same session fails this check, so the
                            // history gains at most one entry per session. For example, history
                            // [a, b, c, d, e] plus f becomes [b, c, d, e, f].
                            if (id != lastSessionId.get()) {
                                lastSessionId.put(storage, id)
                                history.put(storage, (history.get() + listOf(sessionRevenue)).takeLast(5))
                            }
                        }
                    }

                    sessionRelayStateStore.run {
                        val session = sessionTracker.session
                        if (session.isEnabled) {
                            // The explicit this is needed: a bare storage would resolve to
                            // invoke's editor parameter, not the store's own member. Unlike the
                            // history, this runs for every interstitial impression while the
                            // session is enabled.
                            this.storage.submit(
                                MetricBatchWriter(
                                    session = session,
                                    store = this,
                                    revenue = sessionRevenue
                                ), false
                            )
                        }
                    }
                }
                AdType.REWARDED -> {
                    adStore.incrementCount(storage)
                    impressionStore.addSum(storage, revenue)
                    eventStore.addRevenue(storage, revenue)
                }
            }
        }
    }
}

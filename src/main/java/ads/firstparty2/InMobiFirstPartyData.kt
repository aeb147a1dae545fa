/*
 * Implements first-party data for the InMobi network. Taking a snapshot also stores the current
 * banner, interstitial and rewarded impression counts as baselines. The query methods measure
 * revenue and impressions against that snapshot's time, counts and session. The snapshot store
 * holds one snapshot per ad type, and all three judge organic traffic the same way.
 */
package ads.firstparty2

import android.content.Context
import app.metrics.MetricsStore
import attribution.manager.AttributionSource
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import h7.SnapshotStore
import lifecycle.session.SessionHolder
import yo.LifetimeValue

internal class InMobiFirstPartyData(
    context: Context,
    private val impressionTracker: AttributionSource,
    private val metricsRepositoryApi: MetricsStore,
    sessionTracker: SessionHolder,
) : FirstPartyDataBase(AdNetwork.InMobi, context, sessionTracker) {

    /**
     * Attribution sources treated as organic; matching is exact and case-sensitive.
     */
    private val organicSources = setOf(
        "organic",
        "unattributed",
        "crosspromoads",
        "untrusted devices"
    )

    override val snapshotStore: SnapshotStore by lazy {
        object : SnapshotStore {
            override val bannerSnapshot: BaseSnapshot = object : SimpleSnapshot(
                adType = AdType.BANNER,
                impressionTracker = impressionTracker
            ) {
                // Organic when the source is listed or more than one app per week is recorded, so
                // an unlisted source with appsPerWeek 2 still counts as organic.
                override fun isOrganic(): Boolean {
                    return impressionTracker.source in organicSources ||
                            metricsRepositoryApi.appsPerWeek.data.value > 1
                }
            }

            override val interstitialSnapshot: BaseSnapshot = object : SimpleSnapshot(
                adType = AdType.INTERSTITIAL,
                impressionTracker = impressionTracker
            ) {
                override fun isOrganic(): Boolean {
                    return impressionTracker.source in organicSources ||
                            metricsRepositoryApi.appsPerWeek.data.value > 1
                }
            }

            override val rewardedSnapshot: BaseSnapshot = object : SimpleSnapshot(
                adType = AdType.REWARDED,
                impressionTracker = impressionTracker
            ) {
                override fun isOrganic(): Boolean {
                    return impressionTracker.source in organicSources ||
                            metricsRepositoryApi.appsPerWeek.data.value > 1
                }
            }
        }
    }

    private val paidSource = "paid"
    private val organicSource = "organic"

    private val bannerImpressions: LifetimeValue<Int> = preferences.getInt(0, "banner_impressions")
    private val interImpressions: LifetimeValue<Int> = preferences.getInt(0, "inter_impressions")
    private val rewardedImpressions: LifetimeValue<Int> =
        preferences.getInt(0, "rewarded_impressions")

    /**
     * After the base records time and session, this stores the current counts as baselines for
     * remainingImpressions.
     */
    override fun makeSnapshot() {
        super.makeSnapshot()
        bannerImpressions.set(metricsRepositoryApi.appImpressions.data.value)
        interImpressions.set(metricsRepositoryApi.purchaseImpressions.data.value)
        rewardedImpressions.set(metricsRepositoryApi.adImpressions.data.value)
    }

    /**
     * Average revenue of the last [count] impressions since the snapshot,
     * or 0 when fewer than [count] were recorded.
     */
    fun averageRevenue(adType: AdType, count: Int): Double {
        // Without a snapshot time there is no window, so the revenue is 0.
        val enabledAt = firstPartyEnabledAt.get() ?: return 0.0
        // Keeps the entries since the snapshot, takes the last count of them and requires exactly
        // count, then divides each price by 1000 and averages. With count 3 and prices 2000, 6000
        // and 4000 the result is 4.0. With only two entries, or with count 0, it is 0.0.
        val averageRevenue = when (adType) {
            AdType.BANNER -> metricsRepositoryApi.appImpressionsHistory
            AdType.INTERSTITIAL -> metricsRepositoryApi.purchaseImpressionsHistory
            AdType.REWARDED -> metricsRepositoryApi.adImpressionsHistory
        }
            .data.value.filter { it.time >= enabledAt }
            .takeLast(count)
            .takeIf { it.isNotEmpty() && it.size == count }
            ?.map { it.price / 1000.0 }
            ?.average()
            ?: 0.0
        return averageRevenue
    }

    fun remainingImpressions(adType: AdType): Int {
        val (today, firstParty) = when (adType) {
            AdType.BANNER -> Pair(metricsRepositoryApi.appImpressions.data.value, bannerImpressions.get())
            AdType.INTERSTITIAL -> Pair(metricsRepositoryApi.purchaseImpressions.data.value, interImpressions.get())
            AdType.REWARDED -> Pair(metricsRepositoryApi.adImpressions.data.value, rewardedImpressions.get())
        }
        // Counts impressions since the snapshot, floored at 0: a current count of 12 with a
        // baseline of 5 gives 7, and 3 with a baseline of 5 gives 0.
        return (today - firstParty).takeIf { it >= 0 } ?: 0
    }

    fun impressionLimit(adType: AdType): Int {
        // In the session where the snapshot was taken, the limit is what has accrued since the
        // snapshot. Later sessions use the daily limit, or 0 when none is set.
        if (sessionTracker.session.id == initialSessionId.get()) {
            return remainingImpressions(adType)
        }

        return when (adType) {
            AdType.BANNER -> metricsRepositoryApi.appImpressions.data.dailyLimit
            AdType.INTERSTITIAL -> metricsRepositoryApi.purchaseImpressions.data.dailyLimit
            AdType.REWARDED -> metricsRepositoryApi.adImpressions.data.dailyLimit
        } ?: 0
    }
}

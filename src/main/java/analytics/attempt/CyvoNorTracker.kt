/*
 * Collects per-provider timing and outcome records for one ad cycle and assembles them into
 * ControllerAttemptData. A cycle opens with startCycle. Each provider attempt is opened by
 * startAttempt and closed by finishAttempt, which appends an AdProviderData to the cycle builder.
 * buildCycle returns the result and resets both fields. The short-named entry points only map
 * their arguments onto these four methods.
 */
package analytics.attempt

import app.ads.predicted.ImpressionTracker as AdCyclePropertiesHolder
import impression.AdPlacementInfo
import app.ads.networks.provider.AdWaterfallInfo
import app.utils.Clock
import ads.data.AdProviderData
import ads.data.ControllerAttemptData
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import floor.CustomFloorData
import logging.Logger2
import ads.cache.AdReuseResult
import bid.BidInfo
import impression.ImpressionDataImpl
import java.util.LinkedHashMap
import java.util.logging.Level

internal class CyvoNorTracker(
    val adType: AdType,
    val connectionTracker: Clock,
    val log: Logger2
) {
    /**
     * Holds at most one open attempt per provider, in start order; an entry lives from
     * startAttempt until finishAttempt or buildCycle removes it.
     */
    val startedAttempts = LinkedHashMap<AdProvider, AdProviderData.Builder>()
    /**
     * Null outside a cycle; while it is null, finished attempts are still removed from
     * startedAttempts but their data is dropped.
     */
    var cycleBuilder: ControllerAttemptData.ControllerAttemptBuilder? = null

    /** The banner cycle's names: its cycle starts for its request, a source's attempt starts and ends, its data is built. */
    fun onCycleStarted(request: AdCyclePropertiesHolder) = startCycle(request)
    fun onStarted(provider: AdProvider, floor: CustomFloorData? = null) = startAttempt(provider, floor)
    fun collectData() = buildCycle()
    /**
     * A non-null bid becomes a successful waterfall entry: network overrides the bid's own
     * network, the bid's revenue is the CPM, providerInfo is the ad source and adUnitId is the ad
     * unit, with no network placement; a null bid reports issue as the failure.
     */
    fun onFinished(
        provider: AdProvider, bid: BidInfo?, issue: String?, network: AdNetwork? = null,
        providerInfo: String? = null, adUnitId: String? = null
    ) = finishAttempt(provider, bid?.let { AdWaterfallInfo(network ?: it.network, it.getRevenue(), null, providerInfo, adUnitId) }, issue)

    /**
     * The rewarded controller's name: an attempt that brought an ad is a success on its impression's network and
     * price, with its line item as the network placement and its creative as the ad source; the request id is the
     * cache entry's own.
     */
    fun finish(
        provider: AdProvider, impressionData: ImpressionDataImpl? = null, error: String? = null,
        cacheEntry: AdReuseResult<*>? = null, lineItem: String? = null, creativeId: String? = null, requestId: String? = null
    ) = finishAttempt(provider, impressionData?.let { AdWaterfallInfo(it.network, it.revenue, lineItem, creativeId, null) }, error, reuse = cacheEntry)

    /**
     * Replaces any unbuilt cycle without keeping its data, and leaves startedAttempts as it is.
     */
    fun startCycle(adCyclePropertiesHolder: AdCyclePropertiesHolder) {
        cycleBuilder = ControllerAttemptData.ControllerAttemptBuilder(adType, adCyclePropertiesHolder)
    }

    /**
     * Clearing startedAttempts drops attempts that were started but never finished, so they cannot
     * carry into the next cycle.
     */
    fun buildCycle(): ControllerAttemptData? {
        val builtCycle = cycleBuilder?.build()
        cycleBuilder = null
        startedAttempts.clear()
        return builtCycle
    }

    /**
     * The start time defaults to the injected clock's value at the moment of the call; customFloor
     * may later be replaced by finishAttempt.
     */
    fun startAttempt(
        providerName: AdProvider,
        customFloor: CustomFloorData? = null,
        timestamp: Long = connectionTracker.now()
    ) {
        val level = Level.CONFIG
        if (log.isEnabled) {
            log.logger.log(level, "[ControllerAttemptTracker] ad provider ${providerName.name} start")
        }
        if (startedAttempts.containsKey(providerName)) {
            val warningLevel = Level.WARNING
            if (log.isEnabled) {
                log.logger.log(warningLevel, "[ControllerAttemptTracker] ad provider ${providerName.name} already started")
            }
        }
        // A repeated start replaces the earlier attempt.
        val builder = AdProviderData.Builder(providerName)
        builder.startTimestamp = timestamp
        builder.customFloor = customFloor
        startedAttempts[providerName] = builder
    }

    /**
     * Null arguments leave the values set at start untouched; a non-null waterfall marks success,
     * and otherwise only issue is recorded.
     */
    fun finishAttempt(
        providerName: AdProvider,
        waterfall: AdWaterfallInfo? = null,
        issue: String? = null,
        customFloor: CustomFloorData? = null,
        reuse: AdReuseResult<*>? = null,
        placement: AdPlacementInfo? = null,
        medId: String? = null
    ) {
        // Without a matching start nothing is recorded, because there is no start time to pair
        // with the end.
        val builder = startedAttempts[providerName]
        if (builder == null) {
            val level = Level.WARNING
            if (log.isEnabled) {
                log.logger.log(level, "[ControllerAttemptTracker] ad provider ${providerName.name} was finished before starting")
            }
            return
        }
        builder.endTimestamp = System.currentTimeMillis()
        if (reuse != null) {
            val customDelta = reuse.customDelta
            if (customDelta != null) {
                // For a reused ad with a customDelta, the end is derived from the start instead of
                // the wall clock: start 1000 and delta 250 give end 1250.
                builder.endTimestamp = builder.startTimestamp + customDelta
            }
            builder.reused = reuse.count
        }
        if (customFloor != null) {
            builder.customFloor = customFloor
        }
        if (placement != null) {
            builder.mType = placement
        }
        if (medId != null) {
            builder.medId = medId
        }
        // The cycle's network follows the latest finished attempt that reported one; a null
        // network keeps the earlier value.
        val mediationAdNetwork = waterfall?.network
        if (mediationAdNetwork != null) {
            cycleBuilder?.adNetwork = mediationAdNetwork
        }
        if (waterfall != null) {
            builder.isSuccess = true
            builder.adNetwork = waterfall.network ?: AdNetwork.Unknown
            builder.cpm = waterfall.cpm
            builder.networkPlacement = waterfall.networkPlacement
            builder.adSource = waterfall.adSource
            val adUnit = waterfall.adUnit
            if (adUnit != null) {
                builder.adUnit = adUnit
            }
        } else {
            builder.issue = issue
        }
        // The record reaches the cycle only while a cycle is open.
        cycleBuilder?.addAdProviderData(
            AdProviderData(
                builder.adProvider,
                builder.adNetwork,
                builder.cpm,
                builder.startTimestamp,
                builder.endTimestamp,
                builder.isSuccess,
                builder.issue,
                builder.reused,
                builder.customFloor,
                builder.networkPlacement,
                builder.mType,
                builder.medId,
                builder.adSource,
                builder.adUnit
            )
        )
        // Removing the entry lets the same provider start again in this cycle without the
        // already-started warning.
        startedAttempts.remove(providerName)
    }
}

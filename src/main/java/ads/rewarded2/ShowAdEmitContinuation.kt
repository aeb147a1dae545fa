package ads.rewarded2

import impression.ImpressionData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Pushes the shown ad's impression data to the collector; suspends until it is accepted.
 */
suspend fun emitShownAd(collector: FlowCollector<ImpressionData>, ad: RewardedAd) {
    collector.emit(ad.impressionData)
}

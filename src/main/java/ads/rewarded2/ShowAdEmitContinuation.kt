/*
 * Emits a shown ad's impression data into the supplied collector.
 */
package ads.rewarded2

import impression.ImpressionData
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitShownAd(collector: FlowCollector<ImpressionData>, ad: RewardedAd2) {
    collector.emit(ad.impressionData)
}

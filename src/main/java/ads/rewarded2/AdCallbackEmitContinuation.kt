/*
 * Wraps a rewarded ad's impression id in an Impression tagged REWARDED and emits it to the given
 * collector.
 */
package ads.rewarded2

import app.metrics2.Impression
import com.lorrafen.ads.AdType
import kotlinx.coroutines.flow.FlowCollector

suspend fun emitAdCallback(downstream: FlowCollector<Impression>, ad: RewardedAd) {
    downstream.emit(
        Impression(
            AdType.REWARDED,
            ad.impressionData.impressionId
        )
    )
}

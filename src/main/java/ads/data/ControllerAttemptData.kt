/*
 * Groups the per-provider results of one ad attempt for a single ad type; the builder accumulates
 * AdProviderData entries in the order they are added.
 */
package ads.data

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import app.ads.predicted.ImpressionTracker
import impression.ImpressionId

internal data class ControllerAttemptData(
    val adType: AdType,
    val mediatorAdUnit: String?,
    val impressionId: ImpressionId,
    val adProvidersData: List<AdProviderData>
) {

    class ControllerAttemptBuilder(
        val adType: AdType,
        val propertiesHolder: ImpressionTracker
    ) {

        var adNetwork: AdNetwork? = null
        val adProvidersData: ArrayList<AdProviderData> = arrayListOf()

        fun addAdProviderData(data: AdProviderData) {
            adProvidersData.add(data)
        }

        /**
         * Reads adUnitId and impressionId from the tracker at call time, and toList copies the
         * entries so later additions leave a built instance unchanged.
         */
        fun build(): ControllerAttemptData =
            ControllerAttemptData(adType, propertiesHolder.adUnitId, propertiesHolder.impressionId, adProvidersData.toList())
    }

}
